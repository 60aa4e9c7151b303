/*
 * Validates an accumulated credit field as VL_BC_CUS_INC times a rate divided by 100, rounded to
 * two places. An error is reported when the declared value differs. Subclasses name the rate
 * field, the credit field and the message id. validarRegistro computes _valorCalculado, which the
 * private getInconsistencia then formats into the message.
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
 * Regra VL_CRED_PIS_ACUM/VL_CRED_COFINS_ACUM
 */
public abstract class RegraVlCredAcumAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Carries the last computed credit from validarRegistro to getInconsistencia.
	 */
	private BigDecimal _valorCalculado;
	
	abstract public String getNomeCampoAliquota();
	abstract public String getNomeCampoVlCredAcum();
	abstract public String getIdMsgValidador();
	
    public String[] getOutrosCamposMsg() {
        return null;
    }

	
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String aliquota = registro.getCampo(getNomeCampoAliquota()).getValor();
		String vlCredAcum = registro.getCampo(getNomeCampoVlCredAcum()).getValor();
		String vlBcCusto = registro.getCampo("VL_BC_CUS_INC").getValor();

		// Nao validar se um dos campos não estiver preenchido
		if (Campo.verificaVazio(aliquota) || Campo.verificaVazio(vlCredAcum) || Campo.verificaVazio(vlBcCusto)) {
			// Nothing is checked unless all three fields are filled; an empty list means no
			// inconsistency.
			return inconsistencias;
		}

		// Validar que VL_CRED_ACUM = VL_BC_CUS_INC * aliquota/100
		BigDecimal vlAliquota = UtilString.converteToBigDecimal(aliquota);
		BigDecimal vlCredAcumulado = UtilString.converteToBigDecimal(vlCredAcum);
		BigDecimal vlBcCusInc = UtilString.converteToBigDecimal(vlBcCusto);

		// For example, a base of 1000.00 at rate 7.6 gives 7.6 / 100 = 0.076 and 1000.00 × 0.076 =
		// 76.00000, which rounds half-even to 76.00. Division by 100 always terminates, so the
		// exact divide cannot throw.
		_valorCalculado = vlBcCusInc.multiply((vlAliquota.divide(BigDecimal.valueOf(100)))).setScale(2, BigDecimal.ROUND_HALF_EVEN);

		// Exact comparison with no tolerance; scale is ignored, so 76.0 matches 76.00.
		if (vlCredAcumulado.compareTo(_valorCalculado) != 0) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(getNomeCampoVlCredAcum());

		return FabricaInconsistencia.getSingleton().getErro(getIdMsgValidador(), registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2));
	}

}
