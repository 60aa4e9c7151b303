/*
 * Requires NUM_PROC when IND_NAT_FRT is "1", "3", "4" or "5". The constructor fixes the required
 * field name, and parse reads IND_NAT_FRT and NUM_PROC into instance fields on each call.
 * validarRegistro decides on those fields, and getInconsistencia reports under
 * MSG_OBRIGATORIO_PROC against NUM_PROC.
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

public class RegraObrigatorioProc extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Set only in the constructor, and used both to read the value and to flag the field.
	 */
	private String campoCorrespondente;
	private String indNatFrt;
	private String numProc;

	public RegraObrigatorioProc() {
		super();
		this.campoCorrespondente = "NUM_PROC";
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// With IND_NAT_FRT empty, nothing is required.
		if (Campo.verificaVazio(indNatFrt)) {
			return inconsistencias;
		}

		// Example: IND_NAT_FRT "3" with an empty NUM_PROC gives one error, while "0" or "2" never
		// require NUM_PROC; matching is on exact text.
		if (("1".equals(indNatFrt) ||
				"3".equals(indNatFrt) ||
				"4".equals(indNatFrt) ||
				"5".equals(indNatFrt)) &&
				Campo.verificaVazio(numProc)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		indNatFrt = registro.getCampo("IND_NAT_FRT").getValor();
		numProc = registro.getCampo(this.campoCorrespondente).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_PROC.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
