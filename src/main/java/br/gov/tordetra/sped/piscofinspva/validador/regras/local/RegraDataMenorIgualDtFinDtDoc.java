/*
 * Applies the shared two-date rule to DT_DOC_INI against DT_DOC_FIN of the same record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraDataMenorIgualDtFinDtDoc extends RegraDataMenorIgualDtFinAbstrata {

    @Override
	public String getCampoDataIni() {
        return "DT_DOC_INI";
    }

    @Override
	public String getCampoDataFin() {
        return "DT_DOC_FIN";
    }
}
