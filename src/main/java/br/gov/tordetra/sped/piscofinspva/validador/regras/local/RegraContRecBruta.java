/*
 * Recomputes VL_CONT_APU as VL_BC_CONT × ALIQ_CONT / 100 and reports an error when the declared
 * value differs by more than 0.99. parse copies the three field values into instance fields.
 * validarRegistro computes valorCalc and compares it. getInconsistencia reads the stored valorCalc
 * as the message argument, so it relies on validarRegistro having set it first. The check is
 * skipped when the rate or the base is empty.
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

/**
 * REGRA: Se ALIQ_CONT e VL_BC_CONT estiverem preenchidos, verificar se
 * VL_CONT_APU = VL_BC_CONT * ALIQ_CONT / 100, com tolerância de 0,99.
 */
public class RegraContRecBruta extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Field whose value is compared, and to which the error is attached.
     */
    private String campoCorrespondente = "VL_CONT_APU";
    private String vlContApu;
    private String aliqCont;
    private String vlBcCont;
    /**
     * Result of the last calculation; overwritten on every record that has both rate and base.
     */
    private BigDecimal valorCalc;
    /**
     * new BigDecimal(0.99) holds the binary value just under 0.99; rounding UP to two places makes
     * it exactly 0.99.
     */
    private final BigDecimal TOLERANCIA = new BigDecimal(0.99).setScale(2, RoundingMode.UP);

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Fills aliqCont, vlBcCont and vlContApu from this record before they are tested.
        parse(registro);

        if (!Campo.verificaVazio(aliqCont) && !Campo.verificaVazio(vlBcCont)) {
            // Rate times base, divided by 100 and rounded half-even to 2 places. Example: rate
            // 1.5, base 1000.00 gives 15.00.
            valorCalc = (UtilString.converteToBigDecimal(aliqCont).multiply(UtilString.converteToBigDecimal(vlBcCont)).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN));
                BigDecimal valorAbsoluto=(valorCalc.subtract(UtilString.converteToBigDecimal(vlContApu))).abs();
                // Continuing the example: declared 15.50 differs by 0.50 and passes; declared
                // 16.00 differs by 1.00 and is reported. A difference of exactly 0.99 passes.
                if (valorAbsoluto.compareTo(TOLERANCIA) > 0) {
                        inconsistencias.add(getInconsistencia(registro));
              }
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_REGRA_CONT_REC_BRUTA.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        // The expected value goes into the message with a comma decimal separator, e.g. 15.00
        // becomes "15,00".
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, String.valueOf(valorCalc.setScale(2, RoundingMode.HALF_EVEN)).replace('.', ','));
    }

    private void parse(Registro registro) {
        aliqCont = registro.getCampo("ALIQ_CONT").getValor();
        vlBcCont = registro.getCampo("VL_BC_CONT").getValor();
        vlContApu = registro.getCampo(campoCorrespondente).getValor();
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
