// Stand-in for the outside framework (not available): base of the state registration (IE) check-digit validators.
package br.gov.tordetra.vepxml.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public abstract class RegraValidaIEAbstrata implements IValidadorCampoConteudo {

	/**
	 * The inconsistency carries the message MSG_VALIDA_IE; the rules that call this one only look at
	 * the kind of result and report their own message.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		if (valida(campo.getValor())) {
			return new Sucesso();
		}
		return FabricaInconsistencia.getSingleton().getErro("MSG_VALIDA_IE", registro, campo, null);
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * True when the check digits of the IE are right.
	 */
	public abstract boolean valida(String ie);

	/**
	 * Modulo 11 check digit: remainders 0 and 1 give 0, any other remainder r gives 11 - r.
	 */
	protected int truncar(int valor) {
		int resto = valor % 11;
		if (resto < 2) {
			return 0;
		}
		return 11 - resto;
	}
}
