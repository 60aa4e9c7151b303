package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * DT_DOC deve ser menor ou igual a DT_A_P, se COD_SIT informado for 00, 02 ou
 * 06.
 * 
 */
public class RegraDataMaiorIgualDtDocDtap extends RegraDataMaiorIgualDtDocAbstrata {

	/**
	 * DT_A_P is compared with DT_DOC by the parent rule.
	 */
	@Override
	public String getCampoData() {
		return "DT_A_P";
	}

}
