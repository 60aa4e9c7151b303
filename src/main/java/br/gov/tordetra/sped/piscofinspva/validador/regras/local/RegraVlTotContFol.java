/*
 * Reports an error when VL_TOT_CONT_FOL differs by more than 0.50 from VL_TOT_BC times
 * ALIQ_PIS_FOL read as a percentage. parse loads the three strings, and validarRegistro computes
 * the expected amount into valorCalc. getInconsistencia puts that amount, with two decimals, into
 * the error message, so it relies on the computation having run first.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * A regra de negocio verifica se o valor total da contribuicao sobre a folha corresponde a base de calculo multiplicada pela aliquota, com tolerancia.
 * 
 */
public class RegraVlTotContFol extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente = "VL_TOT_CONT_FOL";
    private String vlTotContFol;
    private String vlTotBc;
    private String aliqPisFol;
    private BigDecimal valorCalc = null;
    /**
     * 0.5 is exact as a double, so the rounding here only sets the scale, giving 0.50.
     */
    private final BigDecimal  TOLERANCIA              = new BigDecimal(0.5).setScale(2, BigDecimal.ROUND_UP);
    

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        // All three fields must be filled in; if any is empty, the record passes without a check.
        if (!Campo.verificaVazio(vlTotContFol) && !Campo.verificaVazio(vlTotBc) && !Campo.verificaVazio(aliqPisFol)) {
            // movePointLeft(2) divides the rate by 100 exactly, so base 10000.00 at a rate of 1
            // gives 100.00.
            valorCalc = UtilString.converteToBigDecimal(vlTotBc).multiply(UtilString.converteToBigDecimal(aliqPisFol).movePointLeft(2));

            
            BigDecimal valorAbsoluto = valorCalc.subtract(UtilString.converteToBigDecimal(vlTotContFol)).abs();
            
            // The test is strictly greater, unlike the >= the 0.99 rules use: against 100.00, a
            // reported 100.50 (gap 0.50) passes and 100.51 is flagged.
            if(valorAbsoluto.compareTo(TOLERANCIA) > 0){
                inconsistencias.add(getInconsistencia( registro ));
            }
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro){

        String idMsg = MensagensValidador.MSG_VL_TOT_CONT_FOL.name();
        Campo campo = registro.getCampo( campoCorrespondente );
        // The error message carries the computed amount, formatted with two decimals, from
        // valorCalc.
        return FabricaInconsistencia.getSingleton().getErro( idMsg , registro, campo, UtilString.formataBigDecimal(valorCalc, 2) );
    }

    private void parse(Registro registro) {
        vlTotContFol = registro.getCampo( campoCorrespondente ).getValor();
        vlTotBc = registro.getCampo("VL_TOT_BC").getValor();
        aliqPisFol = registro.getCampo("ALIQ_PIS_FOL").getValor();
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
