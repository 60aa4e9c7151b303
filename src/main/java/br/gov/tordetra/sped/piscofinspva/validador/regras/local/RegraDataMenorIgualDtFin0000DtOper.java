/*
 * Error-level check of DT_OPER against DT_FIN of the session's Registro0000.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraDataMenorIgualDtFin0000DtOper extends RegraDataMenorIgualDtFin0000Abstrata {

	@Override
	public String getCampoData() {
		return "DT_OPER";
	}
}
