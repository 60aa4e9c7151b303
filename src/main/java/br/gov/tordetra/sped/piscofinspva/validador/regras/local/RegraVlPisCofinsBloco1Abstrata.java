/*
 * Checks that a record's PIS or COFINS amount agrees with its base times its rate, and adds one
 * warning when it does not. A subclass names the amount field through getNomeCampo.
 * validarRegistro first calls parse, which copies the amount, base, rate and CST text into
 * instance fields, and then compares the amount with two products. getInconsistencia then builds
 * the warning for the named field.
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

public abstract class RegraVlPisCofinsBloco1Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Name of the amount field; parse also uses it to choose between the PIS and COFINS fields.
	 */
	public abstract String getNomeCampo();

	private String vlPisCofins;

	private String vlBcPisCofins;

	private String aliqPisCofins;

	private String cstPisCofins;

	/**
	 * new BigDecimal(0.99) holds the binary double, which is slightly below 0.99; rounding up to
	 * two places makes the tolerance exactly 0.99. A gap of 0.99 is flagged and a gap of 0.98 is
	 * not.
	 */
	private final BigDecimal TOLERANCIA = new BigDecimal(0.99).setScale(2, BigDecimal.ROUND_UP);

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		this.parse(registro);

		// The CST-driven obligation is looked up only after parse has filled cstPisCofins from
		// this record.
		final EnumTipoObrigatoriedadeCampo tipo = ObrigatoriedadeConformeCampoCST.getObrigatoriedadePorCstECampo(cstPisCofins, EnumCampoPisCofins.VL);

		// Validation runs only when the amount is mandatory, either through the CST or through the
		// field's own metadata, and a rate is filled.
		if ((EnumTipoObrigatoriedadeCampo.OBRIGATORIO.equals(tipo) || registro.getCampo(getNomeCampo()).getMetadadosCampo().getObrigatoriedade().equals(EnumTipoObrigatoriedadeCampo.OBRIGATORIO))
				&& !Campo.verificaVazio(aliqPisCofins)) {

			// Division by 100 always ends in a finite decimal, so divide without a MathContext
			// cannot throw here; this product reads the rate as a percentage.
			final BigDecimal valorCalc = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins).divide(new BigDecimal(100)));
			// Second reading of the same rate as a plain multiplier, with no division.
			final BigDecimal valorCalc2 = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofins));

			final BigDecimal valorAbsoluto = valorCalc.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();
			final BigDecimal valorAbsoluto2 = valorCalc2.subtract(UtilString.converteToBigDecimal(vlPisCofins)).abs();

			// A warning is added only when the amount misses both products by 0.99 or more.
			// Example: base 1000 and rate 1.65 give 16.5 and 1650. An amount of 16.50 passes,
			// while 18.00 is 1.5 and 1632 away and is flagged.
			if ((valorAbsoluto.compareTo(TOLERANCIA) >= 0) && (valorAbsoluto2.compareTo(TOLERANCIA) >= 0)) {
				inconsistencias.add(getInconsistencia(registro));
			}

		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(final Registro registro) {
		final String idMsg = MensagensValidador.MSG_VL_PIS_COFINS.name();
		final Campo campo = registro.getCampo(getNomeCampo());
		// The last argument is null, so no expected value goes with the warning.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	private void parse(final Registro registro) {

		// Every field name other than VL_PIS reads the COFINS fields below.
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
