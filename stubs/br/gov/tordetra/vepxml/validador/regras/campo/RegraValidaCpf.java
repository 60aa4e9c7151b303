// Stand-in for the outside framework (not available): check digits of a CPF (11 digits).
package br.gov.tordetra.vepxml.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

/**
 * The inconsistency carries the message MSG_VALIDA_CPF; the rules that call this one only look
 * at the kind of result and report their own message.
 */
public class RegraValidaCpf implements IValidadorCampoConteudo {

	public Resultado validar(Campo campo, Registro registro) {
		if (valida(campo.getValor())) {
			return new Sucesso();
		}
		return FabricaInconsistencia.getSingleton().getErro("MSG_VALIDA_CPF", registro, campo, null);
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * Each check digit is modulo 11 over the digits before it, weighted from 2 at the right
	 * upwards; remainders 0 and 1 give 0, any other remainder r gives 11 - r.
	 */
	public static boolean valida(String cpf) {
		if (cpf == null || !cpf.matches("[0-9]{11}")) {
			return false;
		}
		return digito(cpf, 9) == cpf.charAt(9) - '0' && digito(cpf, 10) == cpf.charAt(10) - '0';
	}

	private static int digito(String cpf, int quantidade) {
		int soma = 0;
		for (int i = 0; i < quantidade; i++) {
			soma += (cpf.charAt(i) - '0') * (quantidade + 1 - i);
		}
		int resto = soma % 11;
		return (resto < 2) ? 0 : 11 - resto;
	}
}
