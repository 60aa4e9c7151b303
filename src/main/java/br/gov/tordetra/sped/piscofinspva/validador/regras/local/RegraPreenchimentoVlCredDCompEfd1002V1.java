/*
 * Warns when VL_CRED_DCOMP_EFD holds a value above zero for a credit code that is not found in a
 * fixed list of codes. An empty COD_CRED skips the check. The warning points at VL_CRED_DCOMP_EFD.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraPreenchimentoVlCredDCompEfd1002V1 extends ValidadorAbstrato
		implements
			IValidadorAoLerRegistro {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorRegistro
	 * #getOutrosCamposMsg()
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro
	 * #validarRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String codCred = registro.getCampo("COD_CRED").getValor();
		// Without a credit code the list test cannot be made, so the record passes.
		if (Campo.verificaVazio(codCred))
			return inconsistencias; 

		// The test below flags the record only when all three hold: the code is not in the list,
		// the value is filled, and it is above zero. For example, code 201 with a positive value
		// is flagged, while code 301 or a zero value is not.
		String vlCredDCompEfd = registro.getCampo("VL_CRED_DCOMP_EFD")
				.getValor();

		// Fora desses códigos de crédito, o valor não deve ser maior que zero
		if ("301,302,303,304,305,306,308".indexOf(codCred) == -1
				&& !Campo.verificaVazio(vlCredDCompEfd)
				&& UtilString.converteToBigDecimal(vlCredDCompEfd).compareTo(
						BigDecimal.ZERO) > 0) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campoVlCredDCompEfd = registro.getCampo("VL_CRED_DCOMP_EFD");

		// Built with getAdvertencia, so the result is a warning rather than an error.
		return FabricaInconsistencia.getSingleton().getAdvertencia(
				MensagensValidador.MSG_PREENCHIMENTO_VL_CRED_DCOMP_PA_ANT_1002V1
						.name(), registro, campoVlCredDCompEfd, null);

	}
}
