package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * DT_DOC informada deve ser maior ou igual a DT_INI do registro 0000.
 * 
 */
public class RegraDataMaiorIgualDtIni0000DtDoc extends RegraDataMaiorIgualDtIni0000Abstrata {

	/**
	 * DT_DOC only needs to be on or after the 0000 DT_INI.
	 */
	@Override
	public String getCampoData() {
		return "DT_DOC";
	}

}
