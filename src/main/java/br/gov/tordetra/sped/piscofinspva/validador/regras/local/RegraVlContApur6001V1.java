/*
 * Error-reporting VL_CONT_APUR rule whose percentage calculation uses the adjusted base
 * VL_BC_CONT_AJUS in place of VL_BC_CONT. The rate and quantity fields are still chosen by record
 * id, as in the parent.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class RegraVlContApur6001V1 extends RegraVlContApur5001V1 {
	@Override
	protected void parseCampos(Registro registro) {
		vlContApur = registro.getCampo("VL_CONT_APUR").getValor();
		// This is the only line that differs from the parent's parseCampos.
		vlBcCont = registro.getCampo("VL_BC_CONT_AJUS").getValor();

		if ("M610".equals(registro.getMetadadosRegistro().getId())) {
			aliqPisCofins = registro.getCampo("ALIQ_COFINS").getValor();
			quantBcPisCofins = registro.getCampo("QUANT_BC_COFINS").getValor();
			aliqPisCofinsQuant = registro.getCampo("ALIQ_COFINS_QUANT").getValor();
		}
		else {
			aliqPisCofins = registro.getCampo("ALIQ_PIS").getValor();
			quantBcPisCofins = registro.getCampo("QUANT_BC_PIS").getValor();
			aliqPisCofinsQuant = registro.getCampo("ALIQ_PIS_QUANT").getValor();
		}
	}

}
