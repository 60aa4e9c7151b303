/*
 * Requires COD_PART when IND_OPER is "0". parse copies both values into instance fields on each
 * call, and validarRegistro decides on them. getInconsistencia reports the error against COD_PART
 * using the MSG_OBRIGATORIO_PARA_ENTRADA message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioParaEntrada extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Name of the required field, shared by parse and getInconsistencia so that the value read and
	 * the field flagged are the same.
	 */
	private String campoCorrespondente = "COD_PART";
	private String codPart;
	private String indOper;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Without IND_OPER the record passes, and any value other than "0" never requires
		// COD_PART.
		if (Campo.verificaVazio(indOper)) {
			return inconsistencias;
		}

		if (Campo.verificaVazio(codPart) && "0".equals(indOper)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		codPart = registro.getCampo(this.campoCorrespondente).getValor();
		indOper = registro.getCampo("IND_OPER").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_PARA_ENTRADA.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
