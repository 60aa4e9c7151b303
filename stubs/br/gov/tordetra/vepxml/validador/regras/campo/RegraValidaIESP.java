// Stand-in for the outside framework (not available): check digits of a São Paulo state registration (IE).
package br.gov.tordetra.vepxml.validador.regras.campo;

/**
 * Trade and industry: 12 digits, check digits at positions 9 and 12. Rural producer: "P" and 12
 * digits, one check digit at the 9th digit.
 */
public class RegraValidaIESP extends RegraValidaIEAbstrata {

	private static final int[] PESOS_PRIMEIRO = { 1, 3, 4, 5, 6, 7, 8, 10 };

	private static final int[] PESOS_SEGUNDO = { 3, 2, 10, 9, 8, 7, 6, 5, 4, 3, 2 };

	public boolean valida(String ie) {
		if (ie.matches("[0-9]{12}")) {
			return digito(ie, PESOS_PRIMEIRO) == ie.charAt(8) - '0' && digito(ie, PESOS_SEGUNDO) == ie.charAt(11) - '0';
		}
		if (ie.matches("P[0-9]{12}")) {
			return digito(ie.substring(1), PESOS_PRIMEIRO) == ie.charAt(9) - '0';
		}
		return false;
	}

	/**
	 * The leading digits weighted, modulo 11; the check digit is the last digit of the remainder.
	 */
	private static int digito(String digitos, int[] pesos) {
		int soma = 0;
		for (int i = 0; i < pesos.length; i++) {
			soma += (digitos.charAt(i) - '0') * pesos[i];
		}
		return (soma % 11) % 10;
	}
}
