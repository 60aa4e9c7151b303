/*
 * Applies the shared two-date rule to DT_REF_INI against DT_REF_FIN of the same record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraDataMenorIgualDtFinDtRef extends RegraDataMenorIgualDtFinAbstrata {

    @Override
	public String getCampoDataIni() {
        return "DT_REF_INI";
    }

    @Override
	public String getCampoDataFin() {
        return "DT_REF_FIN";
    }

}
