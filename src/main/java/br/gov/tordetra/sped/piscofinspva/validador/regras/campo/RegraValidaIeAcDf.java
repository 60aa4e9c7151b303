/*
 * Two-check-digit rule: the field must be all digits and end with the two digits computed from the
 * rest.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

public class RegraValidaIeAcDf extends RegraValidaIeAbstrata {

	private int tamanhoMenosDois;

	public boolean valida(String ie) {
		
		// Shared with calcularDv, which relies on valida having set it first.
		tamanhoMenosDois = (ie.length() - 2);
		
		return ie.matches("[0-9]*") && ie.substring(tamanhoMenosDois).equals(calcularDv(ie));
	}

	protected String calcularDv(String ie) {
		int soma1 = 0;
		int soma2 = 0;
		
		// Weights for the base digits, with one extra weight prepended by the override below.
		String pesos = montarPesos(ie.substring(0, tamanhoMenosDois));
		
		for (int i = 0; i < tamanhoMenosDois; i++) {
			soma1 += ((( ie.charAt(i) - 48) * (pesos.charAt(i + 1) - 48)));
			soma2 += ((( ie.charAt(i) - 48) * (pesos.charAt(i) - 48)));
		}
		// The second sum also covers the first check digit, one weight position further along.
		soma2 += ((( ie.charAt(tamanhoMenosDois) - 48) * (pesos.charAt(tamanhoMenosDois) - 48)));
		
		int dv1 = truncar(soma1);
		int dv2 = truncar(soma2);
		
		return dv1 + "" + dv2;
	}
	
	protected String montarPesos(String digitos) {
		String pesos = super.montarPesos(digitos);
		
		int primeiroPeso = pesos.charAt(0) - 48;
		
		if (primeiroPeso == getMaxPeso()) {
			pesos = "2" + pesos;
		} else {
			// Example: for "432" the leading weight 4 becomes 5, giving "5432"; a leading 9 wraps
			// to 2.
			pesos = ++primeiroPeso + pesos;
		}
		return pesos;
	}

}
