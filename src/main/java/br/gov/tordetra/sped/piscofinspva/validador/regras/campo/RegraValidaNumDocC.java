/*
 * Accepts an empty field, or a value made only of digits that is not all zeros. Any other value
 * returns the MSG_VALIDA_NUM_DOC_C error.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraValidaNumDocC implements IValidadorCampoConteudo {
    
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        // Example: 00120 passes, while 000 and 12A fail.
        if (Campo.verificaVazio(campo.getValor()))
            return new Sucesso();
        else if (campo.getValor().matches("[0-9]+") && !campo.getValor().matches("0+"))
            return new Sucesso();
        else
            return (FabricaInconsistencia.getSingleton().getErro(
                    MensagensValidador.MSG_VALIDA_NUM_DOC_C.name(), registro,
                    campo, null));
    }
    
    /**
     * No parameters are read.
     */
    public void parametrizar(Map<String, Object> parametros) {
            
    }
    
    /**
     * Returns true when the length is anything other than 10 or 11, so five characters give true
     * and ten give false; a null value would throw.
     */
    public boolean valida(String valor) {
        if(valor.length() != 10 && valor.length() != 11 ){
           return true;
        }else{
            return false;
        }
        
    }
    
}
