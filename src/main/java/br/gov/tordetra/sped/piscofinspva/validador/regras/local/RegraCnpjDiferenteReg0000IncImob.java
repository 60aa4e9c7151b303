/*
 * Runs the eight-character CNPJ prefix comparison with 0000 on INC_IMOB.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCnpjDiferenteReg0000IncImob extends RegraCnpjDiferenteReg0000Abstrata {

    @Override
    public String getCampoEmValidacao() {
        return "INC_IMOB";
    }

}
