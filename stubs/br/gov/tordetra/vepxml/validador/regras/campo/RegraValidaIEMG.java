// Stand-in for the outside framework (not available): check digits of a Minas Gerais state registration (IE).
package br.gov.tordetra.vepxml.validador.regras.campo;

/**
 * 13 digits: municipality (3), registration (6), order (2) and two check digits.
 */
public class RegraValidaIEMG extends RegraValidaIEAbstrata {

	private static final int[] PESOS_SEGUNDO = { 3, 2, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2 };

	public boolean valida(String ie) {
		if (!ie.matches("[0-9]{13}")) {
			return false;
		}
		// First digit: a 0 goes in after the municipality; the 12 digits are weighted 1, 2, 1, 2...
		// and the digits of the products added up; the check digit takes the sum to the next ten.
		String base = ie.substring(0, 3) + "0" + ie.substring(3, 11);
		int soma = 0;
		for (int i = 0; i < base.length(); i++) {
			int produto = (base.charAt(i) - '0') * ((i % 2 == 0) ? 1 : 2);
			soma += produto / 10 + produto % 10;
		}
		if ((10 - soma % 10) % 10 != ie.charAt(11) - '0') {
			return false;
		}
		// Second digit: the first 12 digits, modulo 11.
		soma = 0;
		for (int i = 0; i < PESOS_SEGUNDO.length; i++) {
			soma += (ie.charAt(i) - '0') * PESOS_SEGUNDO[i];
		}
		return truncar(soma) == ie.charAt(12) - '0';
	}
}
