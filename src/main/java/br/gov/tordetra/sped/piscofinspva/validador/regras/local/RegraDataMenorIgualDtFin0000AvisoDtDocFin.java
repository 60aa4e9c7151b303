/*
 * Warning-level check of DT_DOC_FIN against DT_FIN of the session's Registro0000.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraDataMenorIgualDtFin0000AvisoDtDocFin extends RegraDataMenorIgualDtFin0000AvisoAbstrata {

	@Override
	public String getCampoData() {
		return "DT_DOC_FIN";
	}
}
