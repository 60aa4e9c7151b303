/*
 * Enforces a two-way fill rule for VL_CRED_PER_PA_ANT: for credit codes in the listed set the
 * field must be filled, and for any other non-empty COD_CRED it must be left empty. Either
 * violation adds one error on VL_CRED_PER_PA_ANT. The value itself is never converted or compared,
 * only tested for emptiness.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraPreenchimentoVlCredPerPaAnt extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String codCred = registro.getCampo("COD_CRED").getValor();
		if (!Campo.verificaVazio(codCred)){
			String vlCredPerPaAnt = registro.getCampo("VL_CRED_PER_PA_ANT").getValor();

			// indexOf on the comma-joined list works as a membership test; e.g. COD_CRED 201 must
			// carry a value.
			if ("201,202,203,204,208,301,302,303,304,307,308".indexOf(codCred) != -1) {
				// Only emptiness matters here, so a filled zero meets the requirement.
				if (Campo.verificaVazio(vlCredPerPaAnt)) {
					inconsistencias.add(getInconsistencia(registro));
				}
			} else if (!Campo.verificaVazio(vlCredPerPaAnt)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}
	
	
	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("VL_CRED_PER_PA_ANT");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_VL_CRED_PER_PA_ANT.name(),
				registro, campo, null);
	}
}
