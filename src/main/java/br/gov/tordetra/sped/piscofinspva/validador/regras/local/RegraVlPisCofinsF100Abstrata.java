/*
 * Checks a record's PIS or COFINS amount against its base and rate, choosing the formula by CST,
 * and adds one warning when the amount is off. validarRegistro calls parse to load the amount,
 * base, rate and CST into fields. It then computes the expected value or values into more fields,
 * which getInconsistencia later reads to attach the expected amount to the warning. Because of
 * that, getInconsistencia only gives a meaningful value right after validarRegistro has run for
 * the same record.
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

public abstract class RegraVlPisCofinsF100Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public abstract String getNomeCampo();

	private String vlPisCofins;

	private String vlBcPisCofins;

	private String aliqPisCofins;

	private String cstPisCofins;

	/**
	 * The double 0.99 is rounded up to two places, so the tolerance is exactly 0.99.
	 */
	private final BigDecimal TOLERANCIA = new BigDecimal(0.99).setScale(2, BigDecimal.ROUND_UP);

	/**
	 * Fields, not locals, so getInconsistencia can read the expected value. They keep their values
	 * between calls, so on a CST 05 record valorCalc still holds whatever an earlier record left
	 * in it.
	 */
	private BigDecimal valorCalc = null;

	private BigDecimal valorCalcCst05a = null;

	private BigDecimal valorCalcCst05b = null;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		this.parse(registro);

		final EnumTipoObrigatoriedadeCampo tipo = ObrigatoriedadeConformeCampoCST.getObrigatoriedadePorCstECampo(cstPisCofins, EnumCampoPisCofins.VL);

		// The amount must be mandatory, by CST or by field metadata, and the rate must be filled;
		// otherwise no check is made.
		if ((EnumTipoObrigatoriedadeCampo.OBRIGATORIO.equals(tipo) || registro.getCampo(getNomeCampo()).getMetadadosCampo().getObrigatoriedade().equals(EnumTipoObrigatoriedadeCampo.OBRIGATORIO))
				&& !Campo.verificaVazio(aliqPisCofins)) {

			// CST 03 uses the rate as a plain multiplier. CST 05 computes both readings. Every
			// other CST divides the rate by 100. Example: base 200 and rate 7.6 give 15.2 for CST
			// 01, and 1520 for CST 03.
			if("03".equals(cstPisCofins)){
				valorCalc = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins));
			}else if("05".equals(cstPisCofins)){

				// Dividing by 100 always ends in a finite decimal, so divide without a MathContext
				// cannot throw.
				valorCalcCst05a = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins).divide(new BigDecimal(100)));
				valorCalcCst05b = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins));
			}else{
				valorCalc = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins).divide(new BigDecimal(100)));
			}

			if("05".equals(cstPisCofins)){
				final BigDecimal valorAbsolutoA = valorCalcCst05a.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
				final BigDecimal valorAbsolutoB = valorCalcCst05b.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
				// For CST 05, either reading within 0.99 is accepted; the warning needs both to
				// miss.
				if ((valorAbsolutoA.compareTo(TOLERANCIA) >= 0) &&
						(valorAbsolutoB.compareTo(TOLERANCIA) >= 0)) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}else{
				// Single-formula CSTs: an amount 0.99 or more away from valorCalc is flagged.
				final BigDecimal valorAbsoluto = valorCalc.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
				if (valorAbsoluto.compareTo(TOLERANCIA) >= 0){
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(final Registro registro) {
		final String idMsg = MensagensValidador.MSG_VL_PIS_COFINS.name();
		final Campo campo = registro.getCampo(getNomeCampo());
		// For CST 05 there is no single expected value, so null is passed. Otherwise valorCalc is
		// passed with two decimals.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, ("05".equals(cstPisCofins))? null: UtilString.formataBigDecimal(valorCalc, 2));
	}

	private void parse(final Registro registro) {

		// A name other than VL_PIS selects the COFINS base, rate and CST.
		vlPisCofins = registro.getCampo(getNomeCampo()).getValor();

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
