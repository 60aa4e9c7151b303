/*
 * Checks that the future-deduction credit equals the accumulated credit minus the previously
 * deducted credit minus the credit deducted in the period. When they differ, an error is reported
 * on the future-deduction field. Subclasses name the four fields and the message id.
 * validarRegistro stores the result in _valorCalculado before calling the private
 * getInconsistencia, which formats it with two decimals.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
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

/**
 * Regra VL_CRED_PIS_DESC_FUT / VL_CRED_COFINS_DESC_FUT
 */

public abstract class RegraVlCredDescFutAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Last computed expected value, kept only to pass it from validarRegistro to
	 * getInconsistencia.
	 */
	private BigDecimal _valorCalculado;

	public abstract String getNomeCampoVlCredDescFut();

	public abstract String getNomeCampoVlCredAcum();

	public abstract String getNomeCampoVlCredDescAnt();

	public abstract String getNomeCampoVlCredDesc();

	public abstract String getIdMsgValidador();

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String vlCredDescFut = registro.getCampo(getNomeCampoVlCredDescFut()).getValor();
		String vlCredAcum = registro.getCampo(getNomeCampoVlCredAcum()).getValor();
		String vlCredDescAnt = registro.getCampo(getNomeCampoVlCredDescAnt()).getValor();
		String vlCredDesc = registro.getCampo(getNomeCampoVlCredDesc()).getValor();

		// Nao validar se um dos campos nao estiver preenchido
		if (Campo.verificaVazio(vlCredDescFut) || Campo.verificaVazio(vlCredAcum) || Campo.verificaVazio(vlCredDescAnt) || Campo.verificaVazio(vlCredDesc)) {
			// All four fields must be filled; otherwise an empty list is returned and nothing is
			// reported.
			return inconsistencias;
		}

		// Validar que VL_CRED_DESC_FUT = vlCredAcum - VL_CRED_DESC_ANT - VL_CRED_DESC
		BigDecimal credAcum = UtilString.converteToBigDecimal(vlCredAcum);
		BigDecimal credDescAnt = UtilString.converteToBigDecimal(vlCredDescAnt);
		BigDecimal credDesc = UtilString.converteToBigDecimal(vlCredDesc);
		BigDecimal credDescFut = UtilString.converteToBigDecimal(vlCredDescFut);

		// No rounding and no floor. For example, 500.00 - 120.00 - 80.00 = 300.00, while 100.00 -
		// 120.00 - 0.00 gives -20.00, which is still used as the expected value.
		_valorCalculado = credAcum.subtract(credDescAnt).subtract(credDesc);

		// Exact comparison ignoring scale, so 300.0 matches 300.00; any nonzero difference is
		// reported.
		if (credDescFut.compareTo(_valorCalculado) != 0) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(getNomeCampoVlCredDescFut());

		return FabricaInconsistencia.getSingleton().getErro(getIdMsgValidador(), registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2));
	}
}
