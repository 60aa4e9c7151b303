/*
 * Flags a non-empty phone or fax field whose length is neither 10 nor 11. Empty values pass
 * through Campo.verificaVazio, and a true result from valida means the length is out of range.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraValidaTelefoneFax implements IValidadorCampoEstrutura,
        IValidadorCampoConteudo {
    
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        if (Campo.verificaVazio(campo.getValor()))
            return new Sucesso();
        else if (valida(campo.getValor()))
            return FabricaInconsistencia.getSingleton().getErro(
                    MensagensValidador.MSG_VALIDA_TELEFONE_FAX.name(), registro,
                    campo, null);
        return new Sucesso();
    }
    
    public void parametrizar(Map<String, Object> parametros) {
            
    }
    
    /**
     * True here means the value is to be reported, and only the length is checked, not the
     * characters. Example: 6133334444 has 10 characters and returns false, so validar succeeds,
     * while 33334444 has 8 characters and is reported.
     */
    public boolean valida(String valor) {
        if(valor.length() != 10 && valor.length() != 11 ){
           return true;
        }else{
            return false;
        }
        
    }
    
}
