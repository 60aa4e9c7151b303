// Stand-in for the outside framework (not available): check digit of a Rondônia state registration (IE).
package br.gov.tordetra.vepxml.validador.regras.campo;

/**
 * 14 digits, the last one the check digit (leading zeros may be left out): the digits before it
 * weighted from 2 at the right up to 9 and again from 2; 11 minus the remainder modulo 11, where
 * 10 and 11 give 0 and 1.
 */
public class RegraValidaIERO extends RegraValidaIEAbstrata {

	public boolean valida(String ie) {
		if (!ie.matches("[0-9]{2,14}")) {
			return false;
		}
		int soma = 0;
		int peso = 2;
		for (int i = ie.length() - 2; i >= 0; i--) {
			soma += (ie.charAt(i) - '0') * peso;
			peso = (peso == 9) ? 2 : peso + 1;
		}
		return (11 - soma % 11) % 10 == ie.charAt(ie.length() - 1) - '0';
	}
}
