/*
 * Requires IND_APRO_CRED on the current record whenever the record 0110 stored in the session has
 * COD_INC_TRIB "1" or "3". validarRegistro reads 0110 from the session and the indicator from the
 * record. getInconsistencia builds the error and attaches it to IND_APRO_CRED. The session must
 * already hold "Registro0110", otherwise the code falls back to an empty string and raises no
 * error.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioIndAproCred extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "IND_APRO_CRED";
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0110 = (Registro)sessao.getObjetoNaSessao("Registro0110");
		String codIncTrib0110 = registro0110 != null ? registro0110.getCampo("COD_INC_TRIB").getValor() :  "";
		final String indAproCred = registro.getCampo(campoCorrespondente).getValor();
		
		// An empty or missing 0110 code ends the check, so the indicator is never judged in that
		// case.
		if (Campo.verificaVazio(codIncTrib0110)) {
			return inconsistencias;
		}
		else if( ("1".equals(codIncTrib0110) || "3".equals(codIncTrib0110)) 
				&& Campo.verificaVazio(indAproCred)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		
				final String idMsg = MensagensValidador.MSG_OBRIGATORIO_IND_APRO_CRED.name();
				final Campo campo = registro.getCampo(campoCorrespondente);
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			

	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Lets classes in this package set the session from which validarRegistro reads record 0110.
	 */
	void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}
}
