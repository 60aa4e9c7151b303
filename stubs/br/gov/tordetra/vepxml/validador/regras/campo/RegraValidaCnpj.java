// Stand-in for the outside framework (not available): check digits of a CNPJ (14 digits).
package br.gov.tordetra.vepxml.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

/**
 * The inconsistency carries the message MSG_VALIDA_CNPJ; the rules that call this one only look
 * at the kind of result and report their own message.
 */
public class RegraValidaCnpj implements IValidadorCampoConteudo {

	public Resultado validar(Campo campo, Registro registro) {
		if (valida(campo.getValor())) {
			return new Sucesso();
		}
		return FabricaInconsistencia.getSingleton().getErro("MSG_VALIDA_CNPJ", registro, campo, null);
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * Each check digit is modulo 11 over the digits before it, weighted 2 to 9 from the right and
	 * starting again at 2 after 9; remainders 0 and 1 give 0, any other remainder r gives 11 - r.
	 */
	public static boolean valida(String cnpj) {
		if (cnpj == null || !cnpj.matches("[0-9]{14}")) {
			return false;
		}
		return digito(cnpj, 12) == cnpj.charAt(12) - '0' && digito(cnpj, 13) == cnpj.charAt(13) - '0';
	}

	private static int digito(String cnpj, int quantidade) {
		int soma = 0;
		int peso = 2;
		for (int i = quantidade - 1; i >= 0; i--) {
			soma += (cnpj.charAt(i) - '0') * peso;
			peso = (peso == 9) ? 2 : peso + 1;
		}
		int resto = soma % 11;
		return (resto < 2) ? 0 : 11 - resto;
	}
}
