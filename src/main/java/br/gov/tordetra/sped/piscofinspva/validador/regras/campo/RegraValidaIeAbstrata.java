/*
 * Base for check-digit rules that supplies a cycling weight sequence.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEAbstrata;

public abstract class RegraValidaIeAbstrata extends RegraValidaIEAbstrata {

	protected String montarPesos(String digitos) {
		
		int peso = 2;
		long pesoTotal = 0;

		for (int i = 0; i < digitos.length(); i++) {
			// The weight for digit i lands at decimal place i, so three digits give 2+30+400 =
			// 432.
			pesoTotal += (peso * Math.pow(10 , i));
			if (peso == getMaxPeso()) {
				peso = 2;
			} else {
				peso++;
			}
		}
		return String.valueOf(pesoTotal);
	}

	protected int getMaxPeso() {
		return 9;
	}

}
