/*
 * Raises one error when VL_TOT_CRED_DESC plus VL_TOT_CRED_DESC_ANT exceeds VL_TOT_CONT_NC_PER, and
 * skips the record if any of the three is empty. parse copies the three values into instance
 * fields that validarRegistro then reads, so one instance must not validate two records at the
 * same time.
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

/*
 Gera erro se Campo(VL_TOT_CRED_DESC) + Campo(VL_TOT_CRED_DESC_ANT) > Campo(VL_TOT_CONT_NC_PER)
 */
public class RegraComparaVlTotCredDescVlTotContNcPer extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Field the error points at; getInconsistencia reads it.
	 */
	private String campoCorrespondente = "VL_TOT_CRED_DESC";

	private String vlTotCredDesc;

	private String vlTotCredDescAnt;

	private String vlTotContNcPer;

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Must run before the empty checks, because they read the fields it fills; it overwrites
		// the values left from the previous record on each call.
		parse(registro);

		if (Campo.verificaVazio(vlTotCredDesc) || Campo.verificaVazio(vlTotCredDescAnt)
				|| Campo.verificaVazio(vlTotContNcPer)) {
			return inconsistencias;
		}

		BigDecimal valorCalc = UtilString.converteToBigDecimal(vlTotCredDesc)
				.add(UtilString.converteToBigDecimal(vlTotCredDescAnt));

		// compareTo ignores scale, so 10.0 and 10.00 count as equal. Example: 60 + 50 = 110
		// against 100 gives the error, while 60 + 40 = 100 does not.
		if(valorCalc.compareTo(UtilString.converteToBigDecimal(vlTotContNcPer)) > 0) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_VL_TOT_CRED_DESC_VL_TOT_CONT_NC_PER.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {

		vlTotCredDesc = registro.getCampo("VL_TOT_CRED_DESC").getValor();
		vlTotCredDescAnt = registro.getCampo("VL_TOT_CRED_DESC_ANT").getValor();
		vlTotContNcPer = registro.getCampo("VL_TOT_CONT_NC_PER").getValor();

	}

}
