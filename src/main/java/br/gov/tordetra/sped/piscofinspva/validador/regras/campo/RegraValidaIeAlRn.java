/*
 * Single-check-digit rule variant with multiplier 10.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

public class RegraValidaIeAlRn extends RegraValidaIeDvUmDigito {

	@Override
	protected int getMultiplicador() {
		return 10;
	}	
	
	/**
	 * A remainder of 10 becomes 0, so 43 gives 0 and 42 gives 9.
	 */
	protected int truncar(int valor) {
		int dif = valor % 11;
		if (dif > 9) {
			return 0;
		}
		return dif;
	}		
}
