/*
 * Checks the declared PERC_REC_RECEB against a percentage recomputed as (VL_REC_ACUM + VL_TOT_REC)
 * / VL_TOT_VEND × 100, with an error when they differ by more than TOLERANCIA. parse copies the
 * four field strings into instance fields, and validarRegistro computes valorCalc from them.
 * getInconsistencia puts valorCalc, formatted to two decimals, into the message, so it must run
 * after the computation on the same record.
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraPercRecReceb extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "PERC_REC_RECEB";
	private String percRecReceb;
	private String vlTotRec;
	private String vlTotVend;
	private String vlRecAcum;
	private BigDecimal valorCalc = null;
	/**
	 * Scale 2 with rounding mode 0 (ROUND_UP) turns the double 0.99 into exactly 0.99.
	 */
	private final BigDecimal TOLERANCIA = new BigDecimal(0.99).setScale(2, 0);

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		if (!Campo.verificaVazio(percRecReceb) && !Campo.verificaVazio(vlTotRec)
				&& !Campo.verificaVazio(vlTotVend) && !Campo.verificaVazio(vlRecAcum)) {
			BigDecimal bdVlTotVend = UtilString.converteToBigDecimal(vlTotVend);
			// A zero total sales value would leave nothing to divide by, so such records are
			// skipped without error.
			if (bdVlTotVend.floatValue()	== 0) {
				return inconsistencias;
			}
			// The quotient is rounded to two decimals before the multiply, so the result is a
			// whole percentage: 1/3 becomes 0.33, then 33.00. Example: 300 + 200 over 1000 gives
			// 0.50, then 50.00.
			valorCalc = (UtilString.converteToBigDecimal(vlRecAcum)
					.add(UtilString.converteToBigDecimal(vlTotRec)))
					.divide(bdVlTotVend, 2, RoundingMode.HALF_EVEN)
					.multiply(new BigDecimal(100));
			BigDecimal valorAbsoluto = valorCalc.subtract(
					UtilString.converteToBigDecimal(percRecReceb)).abs();
			// Against a computed 50.00, a declared 49.50 differs by 0.50 and passes, while a
			// declared 48.00 differs by 2.00 and is an error.
			if (valorAbsoluto.compareTo(this.TOLERANCIA) > 0) {
				inconsistencias.add(this.getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PERC_REC_RECEB.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.formataBigDecimal(valorCalc, 2));
	}

	private void parse(Registro registro) {
		this.percRecReceb = registro.getCampo(this.campoCorrespondente).getValor();
		this.vlTotRec = registro.getCampo("VL_TOT_REC").getValor();
		this.vlTotVend = registro.getCampo("VL_TOT_VEND").getValor();
		this.vlRecAcum = registro.getCampo("VL_REC_ACUM").getValor();
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
