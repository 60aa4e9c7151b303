/*
 * Applies the record 0000 period check to the record's DT_REF date.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraDataEntreDtIniDtFin0000DtRef extends RegraDataEntreDtIniDtFin0000Abstrata {

	@Override
	public String getCampoData() {
		return "DT_REF";
	}

}
