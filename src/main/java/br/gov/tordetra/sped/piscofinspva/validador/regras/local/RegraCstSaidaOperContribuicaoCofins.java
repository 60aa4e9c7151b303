/*
 * Applies the output-operation contribution CST check to the record's CST_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCstSaidaOperContribuicaoCofins extends RegraCstSaidaOperContribuicaoAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}

}
