/*
 * Checks a digit string by reading its first eight digits as a number, picking a starting sum p
 * and a fallback digit d from the range that number falls in, and comparing the rest of the string
 * with the check digit from calcularDV. Any exception, such as a string shorter than eight
 * characters, yields false.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

public class RegraValidaIeAp extends RegraValidaIeAbstrata {
    
    public boolean valida(String ie) {
        try {
            if (!ie.matches("[0-9]*")) {
                return false;
            }
            int p = 0, d = 0;
            int intIE = Integer.parseInt(ie.substring(0, 8));
            if (3000001 <= intIE && intIE <= 3017000) {
                p = 5;
            } else if (3017001 <= intIE && intIE <= 3019022) {
                p = 9;
                d = 1;
            } else if (3019023 <= intIE) {
                p = 0;
            } else {
                return false;
            }
            if (ie.substring(8).equals(calcularDV(ie, p, d))) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
    
    public String calcularDV(String ie, int p, int d) {
        int soma = p;
        String pesos = "98765432";
        for (int i = 0; i < 8; i++) {
            soma += (ie.charAt(i) - 48) * (pesos.charAt(i) - 48);
        }
        int dv = truncar(soma, d);
        return dv + "";
    }
    
    private int truncar(int valor, int d) {
        // Example: a sum of 22 leaves remainder 0, so dif is 11 and d is returned; a sum of 23
        // gives dif 10 and returns 0.
        int dif = 11 - (valor % 11);
        if (dif == 10) {
            return 0;
        } else if (dif == 11) {
            return d;
        } else {
            return dif;
        }
    }
    
}
