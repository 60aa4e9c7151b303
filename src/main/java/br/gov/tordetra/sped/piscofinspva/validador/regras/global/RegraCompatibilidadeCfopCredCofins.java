package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

/**
 * Applies the CFOP/credit compatibility rule to the CST_COFINS field.
 */
public class RegraCompatibilidadeCfopCredCofins extends RegraCompatibilidadeCfopCredAbstrata {

	/**
	 * Este metodo devolve o nome do campo CST COFINS para ser utilizado nas regras abstratas
	 */
	@Override
	protected String getCampoCst() {
		return "CST_COFINS";
	}
}
