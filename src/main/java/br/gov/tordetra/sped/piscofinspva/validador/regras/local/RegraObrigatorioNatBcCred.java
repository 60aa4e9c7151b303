/*
 * Requires NAT_BC_CRED whenever the record's CST, taken from CST_PIS or else CST_COFINS, lies
 * between 50 and 66 inclusive. validarRegistro first calls parse, which fills the cst and
 * natBcCred fields, and then decides on those fields. getInconsistencia points the error at
 * NAT_BC_CRED.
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

public class RegraObrigatorioNatBcCred extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Set by parse on every call, so values from the previous record are replaced before use.
	 */
	private String natBcCred;
	private String cst;
	private String campoCorrespondente = "NAT_BC_CRED";
	private String campoCst;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		if (Campo.verificaVazio(cst)) {
			return inconsistencias;
		}

		// Example: CST "56" gives 56, inside 50..66, so an empty NAT_BC_CRED yields one error; CST
		// "70" gives no error.
		int cstInt = Integer.parseInt(cst);

		if (cstInt >= 50 && cstInt <= 66) {
			if (Campo.verificaVazio(natBcCred)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		// Uses CST_PIS when reading it does not throw NullPointerException, and falls back to
		// CST_COFINS otherwise.
		try {
			registro.getCampo("CST_PIS").getValor();
			campoCst = "CST_PIS";
		} catch (NullPointerException e) {
			campoCst = "CST_COFINS";
		}
		// If the CST or NAT_BC_CRED field cannot be read, both fields are cleared so nothing
		// is validated.
		try {
			cst = registro.getCampo(campoCst).getValor();
			natBcCred = registro.getCampo(campoCorrespondente).getValor();
		} catch (NullPointerException e) {
			// Campo ausente no registro: nada a validar.
			cst = null;
			natBcCred = null;
		}
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_NAT_BC_CRED.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
