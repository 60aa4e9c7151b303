/*
 * Applies the DT_FIN month/year limit to MES_DISPENSA and reports errors through its own
 * getInconsistencia.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraMesAnoMenorIgualDtFin0000MesDispensa extends RegraMesAnoMenorIgualDtFin0000Abstrata {

	@Override
	public String getNomeCampo() {
		return "MES_DISPENSA";
	}

	/**
	 * Names the field by a literal instead of calling getNomeCampo, so the two must stay equal for
	 * the error to point at the field that was checked.
	 */
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_MES_ANO_MENOR_IGUAL_DT_FIN_0000.name(), registro, registro.getCampo("MES_DISPENSA"), null);
	}

}
