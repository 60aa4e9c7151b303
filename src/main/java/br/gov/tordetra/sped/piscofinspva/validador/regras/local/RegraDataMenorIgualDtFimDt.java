/*
 * Applies the shared two-date rule to DT_INI against DT_FIM of the same record, rather than
 * DT_FIN.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraDataMenorIgualDtFimDt extends RegraDataMenorIgualDtFinAbstrata {

    @Override
	public String getCampoDataIni() {
        return "DT_INI";
    }

    @Override
	public String getCampoDataFin() {
        return "DT_FIM";
    }

}
