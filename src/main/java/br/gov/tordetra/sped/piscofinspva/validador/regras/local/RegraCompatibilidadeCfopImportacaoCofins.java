/*
 * Applies the import-CFOP CST check to the CST_COFINS field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCompatibilidadeCfopImportacaoCofins extends RegraCompatibilidadeCfopImportacaoAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}
}
