/*
 * Applies the output-operation contribution CST check to the CST_PIS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCstSaidaOperContribuicaoPis extends RegraCstSaidaOperContribuicaoAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_PIS";
	}

}
