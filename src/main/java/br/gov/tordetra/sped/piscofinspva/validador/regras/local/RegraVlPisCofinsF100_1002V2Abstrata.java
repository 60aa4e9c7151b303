/*
 * Validates a PIS or COFINS amount against base times rate, with the formula chosen by numeric CST
 * range, and adds one warning on a mismatch. validarRegistro runs parse to load the amount, base,
 * rate and CST into fields, and parses the CST as an integer. It then fills valorCalc for the
 * single-formula CSTs, or both CST05 fields for CST 05 and 50 through 56. getInconsistencia reads
 * the CST fields again to decide whether an expected value goes with the warning, so it must
 * follow validarRegistro for the same record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.ObrigatoriedadeConformeCampoCST;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class RegraVlPisCofinsF100_1002V2Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public abstract String getNomeCampo();

	private String vlPisCofins;

	private String vlBcPisCofins;

	private String aliqPisCofins;

	private String cstPisCofins;

	private final BigDecimal TOLERANCIA = new BigDecimal(0.99).setScale(2, BigDecimal.ROUND_UP);

	private BigDecimal valorCalc = null;

	private BigDecimal valorCalcCst05a = null;

	private BigDecimal valorCalcCst05b = null;

	/**
	 * Numeric CST from the last validated record; it is reused by getInconsistencia.
	 */
	private int valorCstPisCofins;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		this.parse(registro);

		final EnumTipoObrigatoriedadeCampo tipo = ObrigatoriedadeConformeCampoCST.getObrigatoriedadePorCstECampo(cstPisCofins, EnumCampoPisCofins.VL);

		// An empty CST is excluded here, so the parseInt below never sees an empty string.
		if ((EnumTipoObrigatoriedadeCampo.OBRIGATORIO.equals(tipo) || registro.getCampo(getNomeCampo()).getMetadadosCampo().getObrigatoriedade().equals(EnumTipoObrigatoriedadeCampo.OBRIGATORIO))
				&& !Campo.verificaVazio(aliqPisCofins) && !Campo.verificaVazio(cstPisCofins)) {

			// Integer.parseInt throws NumberFormatException if the CST contains anything but an
			// optional sign and digits.
			valorCstPisCofins = Integer.parseInt(cstPisCofins);

			// CST 03 multiplies by the rate directly. Other CSTs outside 50–56, except 05, divide
			// the rate by 100. CST 05 and 50–56 compute both readings.
			if("03".equals(cstPisCofins)){
				valorCalc = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins));
			}else if(!"05".equals(cstPisCofins) && (valorCstPisCofins < 50 || valorCstPisCofins > 56)){
				// Example: base 500, rate 1.65 and CST 01 give 8.25.
				valorCalc = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins).divide(new BigDecimal(100)));
			}else{
				valorCalcCst05a = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins).divide(new BigDecimal(100)));
				// Example: CST 52 with base 500 and rate 1.65 gives 8.25 and 825; the amount must
				// be within 0.99 of one of them.
				valorCalcCst05b = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins));
			}

			// The test from the percent branch again; CST 03 also passes it, since 3 is below 50,
			// so it is compared with its direct product.
			if(!"05".equals(cstPisCofins) && (valorCstPisCofins < 50 || valorCstPisCofins > 56)){
				final BigDecimal valorAbsoluto = valorCalc.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
				if (valorAbsoluto.compareTo(TOLERANCIA) >= 0){
					inconsistencias.add(getInconsistencia(registro));
				}
			}else{
				final BigDecimal valorAbsolutoA = valorCalcCst05a.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
				final BigDecimal valorAbsolutoB = valorCalcCst05b.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
				// The warning needs both readings to miss by 0.99 or more.
				if ((valorAbsolutoA.compareTo(TOLERANCIA) >= 0) &&
						(valorAbsolutoB.compareTo(TOLERANCIA) >= 0)) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(final Registro registro) {
		final String idMsg = MensagensValidador.MSG_VL_PIS_COFINS.name();
		final Campo campo = registro.getCampo(getNomeCampo());
		// Null is passed for CST 05 and 50–56, where two expected values exist. Otherwise
		// valorCalc is passed rounded to two decimals.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, ("05".equals(cstPisCofins) || (valorCstPisCofins >= 50 && valorCstPisCofins <= 56))? null: UtilString.formataBigDecimal(valorCalc, 2));
	}

	private void parse(final Registro registro) {
		vlPisCofins = registro.getCampo(getNomeCampo()).getValor();
		// Any name other than VL_PIS falls through to the COFINS fields.
		if ("VL_PIS".equals(getNomeCampo())) {
			vlBcPisCofins = registro.getCampo("VL_BC_PIS").getValor();
			aliqPisCofins = registro.getCampo("ALIQ_PIS").getValor();
			cstPisCofins = registro.getCampo("CST_PIS").getValor();
		} else {
			vlBcPisCofins = registro.getCampo("VL_BC_COFINS").getValor();
			aliqPisCofins = registro.getCampo("ALIQ_COFINS").getValor();
			cstPisCofins = registro.getCampo("CST_COFINS").getValor();
		}
	}
}
