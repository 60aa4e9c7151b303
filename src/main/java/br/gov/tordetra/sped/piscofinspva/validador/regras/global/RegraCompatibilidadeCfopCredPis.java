package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

/**
 * Applies the CFOP/credit compatibility rule to the CST_PIS field.
 */
public class RegraCompatibilidadeCfopCredPis extends RegraCompatibilidadeCfopCredAbstrata {

	/**
	 * Este metodo devolve o nome do campo CST PIS para ser utilizado nas regras abstratas
	 */
	@Override
	protected String getCampoCst() {
		return "CST_PIS";
	}

}
