package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

public class RegraValidaIeDvUmDigito extends RegraValidaIeAbstrata {
    
    /**
     * tamanho menos 1 da string a ser trabalhada. quando o dv calculado é o
     * próprio, ele não é considerado no cálculo.
     */
    private int tamanhoMenosUm;
    
    public boolean valida(String digitos) {
        // Set here and read by calcularDv, so calcularDv only works after valida on the same
        // instance. An empty input makes the substring below throw.
        tamanhoMenosUm = digitos.length() - 1;
        return digitos.matches("[0-9]*")
                && digitos.substring(tamanhoMenosUm).equals(calcularDv(digitos));
    }
    
    protected String calcularDv(String digitos) {
        int soma = 0;
        String pesos = montarPesos(digitos.substring(0, tamanhoMenosUm));
        for (int i = 0; i < tamanhoMenosUm; i++) {
            soma += (digitos.charAt(i) - 48) * (pesos.charAt(i) - 48);
        }
        int dv = truncar(soma * getMultiplicador());
        return dv + "";
    }
    
    protected int getMultiplicador() {
        return 1;
    }
}
