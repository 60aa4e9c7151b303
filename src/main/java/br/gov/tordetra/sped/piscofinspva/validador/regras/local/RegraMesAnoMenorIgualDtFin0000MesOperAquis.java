/*
 * Applies the DT_FIN month/year limit to the MES_OPER_AQUIS field of each record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraMesAnoMenorIgualDtFin0000MesOperAquis extends RegraMesAnoMenorIgualDtFin0000Abstrata {

	@Override
	public String getNomeCampo() {
		return "MES_OPER_AQUIS";
	}

}
