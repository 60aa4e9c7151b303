/*
 * Validates a PIS or COFINS amount, plain or suspended, against base times rate, with the formula
 * chosen by CST, and adds one warning on a mismatch. parse derives the base, rate and CST field
 * names from the amount field name that the subclass supplies. validarRegistro then fills
 * valorCalc, or both CST05 fields for CST 05 and 50 through 66, and compares with a 0.99
 * tolerance. getInconsistencia reuses the stored CST to decide whether valorCalc goes with the
 * warning, so it depends on the preceding validarRegistro call for the same record.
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

public abstract class RegraVlPisCofinsF100_4004V1Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * BigDecimal.valueOf goes through the decimal text of the double, so this is exactly 0.99
	 * before and after rounding.
	 */
	private static final BigDecimal TOLERANCIA = BigDecimal.valueOf(0.99).setScale(2, BigDecimal.ROUND_UP);

	private String vlPisCofins;
	private String vlBcPisCofins;
	private String aliqPisCofins;
	private String cstPisCofins;
	/**
	 * Results kept in fields so getInconsistencia can report the expected amount.
	 */
	private BigDecimal valorCalc = null;
	private BigDecimal valorCalcCst05a = null;
	private BigDecimal valorCalcCst05b = null;
	private int valorCstPisCofins;

	public abstract String getNomeCampo();

	@Override
	public List<Inconsistencia> validarRegistro(final Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<>();
		parse(registro);

		final EnumTipoObrigatoriedadeCampo tipo = ObrigatoriedadeConformeCampoCST.getObrigatoriedadePorCstECampo(cstPisCofins, EnumCampoPisCofins.VL);

		// Checks only when the amount is mandatory by CST or metadata and both the rate and the
		// CST are filled, so parseInt below never gets an empty string.
		if ((EnumTipoObrigatoriedadeCampo.OBRIGATORIO.equals(tipo) || registro.getCampo(getNomeCampo()).getMetadadosCampo().getObrigatoriedade().equals(EnumTipoObrigatoriedadeCampo.OBRIGATORIO))
				&& !Campo.verificaVazio(aliqPisCofins) && !Campo.verificaVazio(cstPisCofins)) {

			// parseInt throws NumberFormatException on CST text that is not an optional sign
			// followed by digits.
			valorCstPisCofins = Integer.parseInt(cstPisCofins);

			// The dual range here runs through 66. Example: CST 60 with base 100 and rate 9.65
			// gives 9.65 and 965.
			if ("03".equals(cstPisCofins)) {
				valorCalc = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins));
			} else if (!"05".equals(cstPisCofins) && (valorCstPisCofins < 50 || valorCstPisCofins > 66)) {
				valorCalc = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins).divide(new BigDecimal(100)));
			} else {
				valorCalcCst05a = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins).divide(new BigDecimal(100)));
				valorCalcCst05b = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins));
			}

			// CST 05 and 50–66 accept the amount if it is within 0.99 of either product.
			if ("05".equals(cstPisCofins) || (valorCstPisCofins >= 50 && valorCstPisCofins <= 66)) {
				final BigDecimal valorAbsolutoA = valorCalcCst05a.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
				final BigDecimal valorAbsolutoB = valorCalcCst05b.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
				if (valorAbsolutoA.compareTo(TOLERANCIA) >= 0 && valorAbsolutoB.compareTo(TOLERANCIA) >= 0) {
					inconsistencias.add(getInconsistencia(registro));
				}
			} else if (("05".equals(cstPisCofins) || (valorCstPisCofins < 50 || valorCstPisCofins > 56))) {
				final BigDecimal valorAbsoluto = valorCalc.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
				if (valorAbsoluto.compareTo(TOLERANCIA) >= 0) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(final Registro registro) {
		final String idMsg = MensagensValidador.MSG_VL_PIS_COFINS.name();
		final Campo campo = registro.getCampo(getNomeCampo());
		// The two-product CSTs have no single expected value, so null is passed.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo,
				("05".equals(cstPisCofins) || (valorCstPisCofins >= 50 && valorCstPisCofins <= 66)) ? null : UtilString.formataBigDecimal(valorCalc, 2));
	}

	private void parse(final Registro registro) {

		// Example: VL_COFINS_SUSP gives COFINS and _SUSP, so the fields read are
		// VL_BC_COFINS_SUSP, ALIQ_COFINS_SUSP and CST_COFINS_SUSP. VL_PIS reads VL_BC_PIS,
		// ALIQ_PIS and CST_PIS.
		final String nomeCampo = getNomeCampo();
		// A name without PIS is taken as a COFINS field.
		final String pisCofins = nomeCampo.contains("PIS") ? "PIS" : "COFINS";
		final String sufixo = nomeCampo.contains("SUSP") ? "_SUSP" : "";

		vlPisCofins = registro.getCampo(nomeCampo).getValor();
		vlBcPisCofins = registro.getCampo("VL_BC_" + pisCofins + sufixo).getValor();
		aliqPisCofins = registro.getCampo("ALIQ_" + pisCofins + sufixo).getValor();
		cstPisCofins = registro.getCampo("CST_" + pisCofins + sufixo).getValor();
	}
}
