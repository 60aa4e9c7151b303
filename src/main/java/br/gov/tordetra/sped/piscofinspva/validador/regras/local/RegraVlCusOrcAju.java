/*
 * Checks that VL_CUS_ORC_AJU equals VL_CUS_ORC minus VL_EXC, and reports an error on
 * VL_CUS_ORC_AJU carrying the expected difference. parse copies the three field values into
 * instance fields, validarRegistro computes valorCalc from them, and getInconsistencia formats
 * valorCalc into the message. The three steps depend on running in that order.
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

public class RegraVlCusOrcAju extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente = "VL_CUS_ORC_AJU";

    private String vlCusOrcAju;

    private String vlCusOrc;

    private String vlExc;

    private BigDecimal valorCalc = null;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        // An empty value in any of the three fields skips the check and returns an empty list.
        if (Campo.verificaVazio(vlCusOrcAju) || Campo.verificaVazio(vlCusOrc) || Campo.verificaVazio(vlExc)) {
            return inconsistencias;
        }
        // Example: 10000.00 minus 1200.00 expects 8800.00. A negative difference is compared as it
        // stands, with no floor at zero.
        valorCalc = UtilString.converteToBigDecimal(vlCusOrc).subtract(UtilString.converteToBigDecimal(vlExc));
        // compareTo ignores scale, so 8800 and 8800.00 are treated as equal.
        if (UtilString.converteToBigDecimal(vlCusOrcAju).compareTo(valorCalc) != 0) {
            inconsistencias.add(getInconsistencia(registro));      
        }
        return inconsistencias;
    }

    private void parse(Registro registro) {
        vlCusOrcAju = registro.getCampo(campoCorrespondente).getValor();
        vlCusOrc = registro.getCampo("VL_CUS_ORC").getValor();
        vlExc = registro.getCampo("VL_EXC").getValor();
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VL_CUS_ORC_AJU.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.formataBigDecimal(valorCalc, 2));
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
