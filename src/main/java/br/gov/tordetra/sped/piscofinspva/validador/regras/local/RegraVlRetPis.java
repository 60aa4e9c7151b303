/*
 * Reports an error when the PIS withheld in VL_RET_PIS is larger than the total withheld in
 * VL_RET. parse reads both strings into fields, and validarRegistro compares them.
 * getInconsistencia then attaches the error to VL_RET_PIS without any computed value.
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
 * A regra de negocio verifica se o valor retido de PIS nao excede o valor total retido (VL_RET) do registro.
 * 
 */
public class RegraVlRetPis extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente = "VL_RET_PIS";
    private String vlRetPis;
    private String vlRetFont;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // If either value is empty, nothing is compared and no error is produced.
        if (!Campo.verificaVazio(vlRetPis) && !Campo.verificaVazio(vlRetFont)) {

            // Only strictly greater fails: 30.00 against a total of 30.00 passes, and 30.01 is
            // flagged.
            if(UtilString.converteToBigDecimal(vlRetPis).compareTo(UtilString.converteToBigDecimal(vlRetFont)) > 0){
                inconsistencias.add(getInconsistencia( registro ));
            }
        }
        return inconsistencias;
    }

    private void parse(Registro registro) {
        vlRetPis = registro.getCampo( campoCorrespondente ).getValor();
        vlRetFont = registro.getCampo("VL_RET").getValor();
    }
    
    public Inconsistencia getInconsistencia(Registro registro){

        String idMsg = MensagensValidador.MSG_VL_RET_PIS.name();
        Campo campo = registro.getCampo( campoCorrespondente );
        // The error is built through getErro with no extra text, since this rule calculates
        // nothing.
        return FabricaInconsistencia.getSingleton().getErro( idMsg , registro, campo, null );
    }
    
    
        public String[] getOutrosCamposMsg() {
        return null;
    }
}
