/*
 * Decides whether a record of a block may appear, first from IND_MOV of that block's opening
 * record and then from COD_INC_TRIB and IND_REG_CUM of the 0110 record. Both records are looked up
 * in the session. The opening-record check runs first, so it forbids the record even when no 0110
 * is stored.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioAberturaBlocoAOutros extends ValidadorAbstrato
         implements IObrigatoriedade {
    
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
             Map<String, Object> parametros) {
        
        Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110");
        // Registro de abertura do bloco do registro lido (ex.: A001)
        Registro reg_001 = null;
        // The session key is built from the first character of the read record's id: an id of
        // "A100" looks up "RegistroA001". With no id, the opening record stays null and the
        // IND_MOV check is skipped.
        if(registroLido != null && registroLido.getMetadadosRegistro() != null && registroLido.getMetadadosRegistro().getId() != null)
            reg_001 =  (Registro) sessao.getObjetoNaSessao("Registro"+ registroLido.getMetadadosRegistro().getId().substring(0,1) +"001");
        
        // IND_MOV "1" on the opening record yields NAO_DEVE_EXISTIR before any 0110 field is read.
        if(reg_001 != null && "1".equals(reg_001.getCampo("IND_MOV").getValor())){
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }
        if (registro0110 == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
        
        Campo indRegCum = registro0110.getCampo("IND_REG_CUM");
        Campo codIncTrib = registro0110.getCampo("COD_INC_TRIB");
        
        // This flag is true only for COD_INC_TRIB "2" with an IND_REG_CUM field that is missing or
        // whose value is not "9".
        boolean condicaoExclusivaSCP = "2".equals(codIncTrib.getValor()) && !"9".equals((indRegCum != null ? indRegCum.getValor() : null));
        
        if(condicaoExclusivaSCP){
            if ("2".equals(codIncTrib.getValor())) {

                // In this branch a missing field or an empty value is read as "9" and allowed. So
                // only COD_INC_TRIB "2" with a value like "1" ends in NAO_DEVE_EXISTIR; every
                // other path, including the else branch, returns FACULTATIVO.
                String strIndRegCum = (indRegCum != null ? indRegCum.getValor() : "9");
                if (strIndRegCum.length() == 0) {
                    strIndRegCum = "9";
                }
                if(!"9".equals(strIndRegCum)){
                    return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
                }
            }
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }else{
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
    }

}
