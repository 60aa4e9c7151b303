/*
 * Checks the CPF_CNPJ_ADQU field of each record read. An empty value passes, a 14-character value
 * goes to the factory's REGRA_VALIDA_CNPJ validator, and any other length goes to
 * REGRA_VALIDA_CPF. When that validator returns an Inconsistencia, getInconsistencia builds a new
 * error using the message id chosen in the same call.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraCampoCNPJ_CPF extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Set by validarRegistro before getInconsistencia reads it, so getInconsistencia called on its
	 * own reports the id left by the previous validation, or null before any.
	 */
	private String _idMsg;
	private String campoCorrespondente = "CPF_CNPJ_ADQU";

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(_idMsg, registro, campo,
				null);
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String parametro = registro.getCampo(campoCorrespondente)
				.getValor();

		IValidadorCampoConteudo validador = null;
		if (Campo.verificaVazio(parametro)) {
			return inconsistencias;
		} else if (parametro.length() == 14) {// cnpj
			_idMsg = MensagensValidador.MSG_VALIDA_CNPJ.name();
			validador = (IValidadorCampoConteudo) getFabricaObjetosVep()
					.getInstanciaPorId("REGRA_VALIDA_CNPJ");
		} else {
			_idMsg = MensagensValidador.MSG_VALIDA_CPF.name();
			validador = (IValidadorCampoConteudo) getFabricaObjetosVep()
					.getInstanciaPorId("REGRA_VALIDA_CPF");
		}
		Resultado resultado = validador.validar(
				registro.getCampo(campoCorrespondente), registro);
		if (resultado instanceof Inconsistencia) {
			// The validator's own result is dropped, and the reported error is rebuilt on
			// CPF_CNPJ_ADQU.
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	protected FabricaObjetosVep getFabricaObjetosVep() {
		return this.fabricaObjetos;
	}

	protected void setFabricaObjetosVep(FabricaObjetosVep fabricaObjetos) {
		this.fabricaObjetos = fabricaObjetos;
	}

}
