package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

public class RegraValidaIeRr extends RegraValidaIeDvUmDigito {
    
    /**
     * Ao sobrescrever, deve-se colocar a lógica toda neste
     * método, e não no calcularDv()
     */
    @Override
    protected int truncar(int valor) {
        return valor % 9;
    }
    
    @Override
    protected String montarPesos(String digitos) {
        int peso = 1;
        StringBuilder pesos = new StringBuilder();
        for (int i = 0; i < digitos.length(); i++) {
            pesos.append(peso++);
            // The reset happens once the next weight would equal getMaxPeso(), so the largest
            // weight used is one below it.
            if (peso == getMaxPeso()) {
                peso = 1;
            }
        }
        return pesos.toString();
    }
    
}
