/*
 * Raises a warning, not an error, when the NAT_BC_CRED field of a record holds the code "17".
 * parse copies the raw field value into natBcCred before the comparison, and getInconsistencia
 * builds the warning pointing at that same field.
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

public class RegraPreenchimentoNatBcCred extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "NAT_BC_CRED";

	private String natBcCred;

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro#validarRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);
		// With the literal first, a null value compares false instead of throwing. Only the exact
		// text "17" matches, so "017" or an empty value gives no warning.
		if ("17".equals(natBcCred)){
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String            idMsg     = MensagensValidador.MSG_PREENCHIMENTO_NAT_BC_CRED.name();
	    Campo campoNatBcCred = registro.getCampo(this.campoCorrespondente);
	    // getAdvertencia makes the result a warning, whereas the rules in the other files here
	    // that use getErro yield errors.
	    return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campoNatBcCred, null);
	}

	private void parse(Registro registro) {
		this.natBcCred = registro.getCampo(campoCorrespondente).getValor();
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorRegistro#getOutrosCamposMsg()
	 */
	public String[] getOutrosCamposMsg() { return null; }

}
