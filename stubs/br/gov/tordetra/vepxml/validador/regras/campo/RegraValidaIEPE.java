// Stand-in for the outside framework (not available): check digits of a Pernambuco state registration (IE).
package br.gov.tordetra.vepxml.validador.regras.campo;

/**
 * 9 digits (two check digits) or, in the former format, 14 digits (one check digit).
 */
public class RegraValidaIEPE extends RegraValidaIEAbstrata {

	private static final int[] PESOS_ANTIGO = { 5, 4, 3, 2, 1, 9, 8, 7, 6, 5, 4, 3, 2 };

	public boolean valida(String ie) {
		if (ie.matches("[0-9]{9}")) {
			// Each check digit: the digits before it weighted from 2 at the right upwards, modulo 11.
			for (int posicao = 7; posicao <= 8; posicao++) {
				int soma = 0;
				for (int i = 0; i < posicao; i++) {
					soma += (ie.charAt(i) - '0') * (posicao + 1 - i);
				}
				if (truncar(soma) != ie.charAt(posicao) - '0') {
					return false;
				}
			}
			return true;
		}
		if (ie.matches("[0-9]{14}")) {
			// 11 minus the remainder modulo 11; 10 and 11 give 0 and 1.
			int soma = 0;
			for (int i = 0; i < PESOS_ANTIGO.length; i++) {
				soma += (ie.charAt(i) - '0') * PESOS_ANTIGO[i];
			}
			return (11 - soma % 11) % 10 == ie.charAt(13) - '0';
		}
		return false;
	}
}
