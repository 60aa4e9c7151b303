/*
 * Checks that VL_TOT_CONT_DEV equals VL_TOT_CONT_APU minus VL_TOT_AJ_REDUC plus VL_TOT_AJ_ACRES,
 * and reports one inconsistency on VL_TOT_CONT_DEV when it does not. validarRegistro loads the
 * four raw values into instance fields through parse and then computes valorCalc.
 * getInconsistencia builds its message from valorCalc, so it must run after validarRegistro on the
 * same registro.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaVlTotContDev extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	private String campoCorrespondente = "VL_TOT_CONT_DEV";
	private String vlTotContDev;
	private String vlTotContApu;
	private String vlTotAjReduc;
	private String vlTotAjAcres;
	/**
	 * Kept as a field rather than a local because getInconsistencia puts the computed value in the
	 * message.
	 */
	private BigDecimal valorCalc;

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro#validarRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

        // Empty adjustment fields count as zero. VL_TOT_CONT_APU and VL_TOT_CONT_DEV get no
        // default and are converted as read.
        if (Campo.verificaVazio(vlTotAjReduc)) {
            vlTotAjReduc = "0";
        }

        if (Campo.verificaVazio(vlTotAjAcres)) {
            vlTotAjAcres = "0";
        }

		// Example: APU 100, REDUC 10 and ACRES 5 give 100 - 10 + 5 = 95.
		valorCalc = UtilString.converteToBigDecimal(vlTotContApu).subtract(UtilString.converteToBigDecimal(vlTotAjReduc)).add(
				UtilString.converteToBigDecimal(vlTotAjAcres));

		// compareTo ignores scale, so 95.0 and 95.00 count as equal and only a different amount is
		// reported.
		if( valorCalc.compareTo(UtilString.converteToBigDecimal(vlTotContDev)) != 0 ) {
			inconsistencias.add( getInconsistencia( registro) );
		}

		return inconsistencias;
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro#getOutrosCamposMsg()
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}


	public Inconsistencia getInconsistencia(Registro registro) {
	    String idMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_TOT_CONT_DEV.name();
	    Campo campo = registro.getCampo(campoCorrespondente);
	    // The expected value's string form has its dot swapped for a comma, so 95.00 appears as
	    // 95,00 in the message.
	    return FabricaInconsistencia.getSingleton().getErro(idMsg,registro,campo,String.valueOf(valorCalc).replace('.',','));
	}

	private void parse(Registro registro){
		vlTotContApu  = registro.getCampo("VL_TOT_CONT_APU").getValor();
		vlTotAjReduc  = registro.getCampo("VL_TOT_AJ_REDUC").getValor();
		vlTotAjAcres  = registro.getCampo("VL_TOT_AJ_ACRES").getValor();
        vlTotContDev  = registro.getCampo(campoCorrespondente).getValor();
	}

}
