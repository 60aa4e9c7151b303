/*
 * Applies the shared two-date rule to DT_INI against DT_FIN of the same record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraDataMenorIgualDtFinDt extends RegraDataMenorIgualDtFinAbstrata {

    @Override
	public String getCampoDataIni() {
        return "DT_INI";
    }

    @Override
	public String getCampoDataFin() {
        return "DT_FIN";
    }
}
