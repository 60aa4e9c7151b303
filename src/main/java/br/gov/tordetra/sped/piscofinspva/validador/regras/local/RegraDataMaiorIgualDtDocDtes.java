package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * DT_DOC deve ser menor ou igual a DT_E_S, se COD_SIT informado for 00, 02 ou
 * 06.
 * 
 */
public class RegraDataMaiorIgualDtDocDtes extends RegraDataMaiorIgualDtDocAbstrata {

	/**
	 * DT_E_S is compared with DT_DOC by the parent rule.
	 */
	@Override
	public String getCampoData() {
		return "DT_E_S";
	}

}
