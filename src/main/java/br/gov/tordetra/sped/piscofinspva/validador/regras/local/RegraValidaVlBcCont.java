/*
 * Checks that VL_BC_CONT equals VL_REC_ATIV_ESTAB minus VL_EXC. validarRegistro calls parse to
 * load the three values into instance fields and computes the expected base into valorCalc.
 * getInconsistencia later reads valorCalc to show it with a comma as decimal separator, so the
 * calculation must come before the error.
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

public class RegraValidaVlBcCont extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente = "VL_BC_CONT";

    private String vlBcCont;
    private String vlRecAtivEstab;
    private String vlExc;

    private BigDecimal valorCalc;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        this.parse(registro);

        // A regra nao se aplica se VL_REC_ATIV_ESTAB nao for informado.
        if (Campo.verificaVazio(vlRecAtivEstab)) {
            return inconsistencias;
        }

        // Example: VL_REC_ATIV_ESTAB 1000 and VL_EXC 200 give 800. A declared 800.00 matches
        // because compareTo ignores scale, while 900 is reported.
        valorCalc = UtilString.converteToBigDecimal(vlRecAtivEstab).subtract(UtilString.converteToBigDecimal(vlExc));
        // A zero VL_BC_CONT is accepted whatever the computed value, so 0 passes even when the
        // difference is 800.
        if (UtilString.converteToBigDecimal(vlBcCont).compareTo(BigDecimal.ZERO) == 0) {
            return inconsistencias; // VL_BC_CONT zerado nao e validado
        } else {
            // Caso normal da infracao
            if (valorCalc.compareTo(UtilString.converteToBigDecimal(vlBcCont)) != 0) {
                inconsistencias.add(getInconsistencia(registro));
            }
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_BC_CONT.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        // String.valueOf gives BigDecimal's own text, for example "800.50", which becomes
        // "800,50". The scale is whatever the subtraction produced, unlike the two-decimal
        // formatting of the other rules.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, String.valueOf(valorCalc).replace('.', ','));
    }

    private void parse(Registro registro) {
        vlRecAtivEstab = registro.getCampo("VL_REC_ATIV_ESTAB").getValor();
        // eh zero se nao for preenchido
        vlExc = "".equals(registro.getCampo("VL_EXC").getValor()) ? "0" : registro.getCampo("VL_EXC").getValor();
        vlBcCont = registro.getCampo(campoCorrespondente).getValor();
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
