/*
 * Checks that VL_CRED_DIF does not exceed VL_CRED plus VL_AJUS_ACRES minus VL_AJUS_REDUC, and
 * reports an error on VL_CRED_DIF when it does. validarRegistro first calls parse, which copies
 * the four field values into instance fields, and the comparison then reads those fields, so parse
 * must run before the check on every call.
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

public class RegraVlCredDif extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente = "VL_CRED_DIF";

    private String vlCredDif;

    private String vlCred;

    private String vlAjusAcres;

    private String vlAjusReduc;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        // An empty value in any of the four fields skips the check and returns an empty list.
        if (Campo.verificaVazio(vlAjusReduc) || Campo.verificaVazio(vlCredDif) || Campo.verificaVazio(vlCred) || Campo.verificaVazio(vlAjusAcres)) {
            return inconsistencias;
        }
        // Example: VL_CRED 100.00, VL_AJUS_ACRES 20.00 and VL_AJUS_REDUC 5.00 give a limit of
        // 115.00, so a VL_CRED_DIF of 115.01 is flagged while 115.00 or less passes.
        BigDecimal valorCalc = toBigDecimal(vlCred).add(toBigDecimal(vlAjusAcres)).subtract(toBigDecimal(vlAjusReduc));
        if (toBigDecimal(vlCredDif).compareTo(valorCalc) > 0) {
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;       
    }

    private static BigDecimal toBigDecimal(String valor) {
    	return UtilString.converteToBigDecimal(valor);
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_VL_CRED_DIF.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        // The extra message argument is null, so this error carries no computed value.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    private void parse(Registro registro) {
        vlCredDif = registro.getCampo(campoCorrespondente).getValor();
        vlCred = registro.getCampo("VL_CRED").getValor();
        vlAjusAcres = registro.getCampo("VL_AJUS_ACRES").getValor();
        vlAjusReduc = registro.getCampo("VL_AJUS_REDUC").getValor();
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
