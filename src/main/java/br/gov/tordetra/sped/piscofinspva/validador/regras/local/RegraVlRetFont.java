/*
 * Reports an error when the amount withheld at source in VL_RET_FONT reaches or exceeds the
 * revenue in VL_REC. parse reads both strings, and validarRegistro compares them when both are
 * present. getInconsistencia then attaches the error to VL_RET_FONT.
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

import java.util.ArrayList;
import java.util.List;

/**
 *Esta regra analisa se o valor retido na fonte é menor que o valor da receita (VL_REC).
 * 
 */
public class RegraVlRetFont extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente = "VL_RET_FONT";
    private String vlRetFont;
    private String vlRec;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // The comparison runs only when both amounts are filled in; an empty one leaves the list
        // empty.
        if (!Campo.verificaVazio(vlRetFont) && !Campo.verificaVazio(vlRec)) {

            // The test uses >= so equality also fails: 100.00 withheld on 100.00 of revenue is
            // flagged, and 99.99 passes.
            if(UtilString.converteToBigDecimal(vlRetFont).compareTo(UtilString.converteToBigDecimal(vlRec)) >= 0){
                inconsistencias.add(getInconsistencia( registro ));
            }
        }
        return inconsistencias;
    }

    private void parse(Registro registro) {
        vlRetFont = registro.getCampo( campoCorrespondente ).getValor();
        vlRec = registro.getCampo("VL_REC").getValor();
    }
    
    public Inconsistencia getInconsistencia(Registro registro){
        String idMsg = MensagensValidador.MSG_VL_RET_FONT.name();
        Campo campo = registro.getCampo( campoCorrespondente );
        // The error is built through getErro with no extra text, since no amount is computed.
        return FabricaInconsistencia.getSingleton().getErro( idMsg , registro, campo, null );
    }
    
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
