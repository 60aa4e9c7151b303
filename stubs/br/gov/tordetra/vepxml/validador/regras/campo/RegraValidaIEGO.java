// Stand-in for the outside framework (not available): check digit of a Goiás state registration (IE).
package br.gov.tordetra.vepxml.validador.regras.campo;

/**
 * 9 digits, the last one the check digit: the first 8 weighted 9 down to 2, modulo 11.
 */
public class RegraValidaIEGO extends RegraValidaIEAbstrata {

	public boolean valida(String ie) {
		if (!ie.matches("[0-9]{9}")) {
			return false;
		}
		int soma = 0;
		for (int i = 0; i < 8; i++) {
			soma += (ie.charAt(i) - '0') * (9 - i);
		}
		int dv = ie.charAt(8) - '0';
		long base = Long.parseLong(ie.substring(0, 8));
		int resto = soma % 11;
		if (resto == 1) {
			// Remainder 1 gives 1 in the range 10103105 to 10119997, 0 elsewhere; 11094402 takes either.
			if (base == 11094402L) {
				return dv == 0 || dv == 1;
			}
			return dv == ((base >= 10103105L && base <= 10119997L) ? 1 : 0);
		}
		return dv == truncar(soma);
	}
}
