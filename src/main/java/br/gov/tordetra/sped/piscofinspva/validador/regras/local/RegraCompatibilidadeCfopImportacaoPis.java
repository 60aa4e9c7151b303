/*
 * Applies the import-CFOP CST check to the CST_PIS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCompatibilidadeCfopImportacaoPis extends RegraCompatibilidadeCfopImportacaoAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_PIS";
	}
}
