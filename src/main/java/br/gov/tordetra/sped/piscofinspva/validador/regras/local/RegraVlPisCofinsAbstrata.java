/*
 * Warns when VL_PIS or VL_COFINS differs from base times rate percent by 0.99 or more; the
 * subclass chooses the field through getNomeCampo. parse uses that name to pick the PIS or COFINS
 * base, rate and CST fields. validarRegistro then decides from the CST and the field's metadata
 * whether the value is required. If so, it computes valorCalc, which getInconsistencia formats
 * into the warning.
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

public abstract class RegraVlPisCofinsAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String vlPisCofins;

	private String vlBcPisCofins;

	private String aliqPisCofins;

	private String cstPisCofins;

	/**
	 * new BigDecimal(0.99) holds the double nearest 0.99, which lies just below it, and rounding
	 * up to two places brings it back to exactly 0.99.
	 */
	private final BigDecimal TOLERANCIA = new BigDecimal(0.99).setScale(2,
			BigDecimal.ROUND_UP);

	private BigDecimal valorCalc = null;

	abstract public String getNomeCampo();

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		EnumTipoObrigatoriedadeCampo tipo = ObrigatoriedadeConformeCampoCST
				.getObrigatoriedadePorCstECampo(cstPisCofins,
						EnumCampoPisCofins.VL);

		// The check runs only when the CST makes the value mandatory or the field's own metadata
		// marks it mandatory; otherwise an empty list is returned.
		if (!EnumTipoObrigatoriedadeCampo.OBRIGATORIO.equals(tipo)
				&& !registro
						.getCampo(getNomeCampo()).getMetadadosCampo()
						.getObrigatoriedade().equals(
								EnumTipoObrigatoriedadeCampo.OBRIGATORIO))
			return inconsistencias;

		// Without a rate there is nothing to compute, so the record passes.
		if (Campo.verificaVazio(aliqPisCofins))
			return inconsistencias;

		// No rounding is applied here: base 1000.00 at rate 0.65 gives 6.5000, and dividing by 100
		// always terminates.
		valorCalc = UtilString.converteToBigDecimal(vlBcPisCofins).multiply(
				UtilString.converteToBigDecimal(aliqPisCofins).divide(
						new BigDecimal(100)));

		BigDecimal valorAbsoluto = valorCalc.subtract(
				UtilString.converteToBigDecimal(vlPisCofins)).abs();

		// Example: a computed 6.5000 and a declared 5.51 differ by 0.9900, which reaches the
		// tolerance and warns; a declared 5.52 differs by 0.9800 and passes.
		if (valorAbsoluto.compareTo(TOLERANCIA) >= 0) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_PIS_COFINS.name();
		Campo campo = registro.getCampo(getNomeCampo());

		// Reported through getAdvertencia, so this result is a warning, not an error.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,
				registro, campo, UtilString.formataBigDecimal(valorCalc,2));
	}

	private void parse(Registro registro) {

		vlPisCofins = registro.getCampo(getNomeCampo()).getValor();
		
		// Any field name other than VL_PIS reads the COFINS base, rate and CST fields.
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
