/*
 * Validates that VL_BC_MEN_EST equals VL_BC_EST divided by twelve, rounded half-even to two
 * decimals. A mismatch is reported as an error on VL_BC_MEN_EST that carries the expected value.
 * validarRegistro calls parse to load both strings into fields and computes valorCalc;
 * getInconsistencia then reads valorCalc.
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RegraVlBcMenEst extends ValidadorAbstrato implements IValidadorAoLerRegistro {
   
    private String campoCorrespondente = "VL_BC_MEN_EST";
    
    private String vlBcMenEst;
    
    private String vlBcEst;
    
    /**
     * Holds the latest expected monthly value; getInconsistencia formats it, so the value must be
     * computed before that method is called.
     */
    private BigDecimal valorCalc = null;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);


        // If either field is empty, no check is made and the list comes back empty.
        if( Campo.verificaVazio(vlBcMenEst) || Campo.verificaVazio(vlBcEst)) {
            return inconsistencias;
        }


        // Example: 1000.00 / 12 gives 83.33, and 0.30 / 12 is exactly 0.025, which half-even
        // rounding turns into 0.02.
        valorCalc = UtilString.converteToBigDecimal(vlBcEst).divide(new BigDecimal(12), 2, RoundingMode.HALF_EVEN);


        // compareTo ignores scale, so 83.330 and 83.33 count as equal.
        if (UtilString.converteToBigDecimal(vlBcMenEst).compareTo(valorCalc) != 0) {
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VL_BC_MEN_EST.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.formataBigDecimal(valorCalc, 2));
    }

    private void parse(Registro registro) {
        vlBcMenEst = registro.getCampo(campoCorrespondente).getValor();
        vlBcEst = registro.getCampo("VL_BC_EST").getValor();
    }

   

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
