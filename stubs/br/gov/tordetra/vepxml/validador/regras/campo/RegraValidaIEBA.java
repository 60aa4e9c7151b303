// Stand-in for the outside framework (not available): check digits of a Bahia state registration (IE).
package br.gov.tordetra.vepxml.validador.regras.campo;

/**
 * 8 or 9 digits, the last two the check digits; an 8-digit one is read as 9 digits with a leading
 * zero, which gives the same digits. The second digit chooses the modulus: 6, 7 or 9 modulo 11,
 * any other modulo 10. The last check digit is computed first, over the 7 leading digits weighted
 * 8 down to 2; then the other, over those 7 and the last check digit weighted 9 down to 2.
 */
public class RegraValidaIEBA extends RegraValidaIEAbstrata {

	public boolean valida(String ie) {
		if (ie.matches("[0-9]{8}")) {
			ie = "0" + ie;
		}
		if (!ie.matches("[0-9]{9}")) {
			return false;
		}
		boolean modulo11 = "679".indexOf(ie.charAt(1)) >= 0;
		String base = ie.substring(0, 7);
		int segundo = digito(base, modulo11);
		return segundo == ie.charAt(8) - '0' && digito(base + segundo, modulo11) == ie.charAt(7) - '0';
	}

	// Weights from 2 at the right upwards.
	private int digito(String digitos, boolean modulo11) {
		int soma = 0;
		for (int i = 0; i < digitos.length(); i++) {
			soma += (digitos.charAt(i) - '0') * (digitos.length() + 1 - i);
		}
		if (modulo11) {
			return truncar(soma);
		}
		return (10 - soma % 10) % 10;
	}
}
