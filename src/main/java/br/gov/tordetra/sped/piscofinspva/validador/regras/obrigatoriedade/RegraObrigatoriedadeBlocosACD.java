/*
 * Decides whether records of the read record's block may appear, returning only NAO_DEVE_EXISTIR
 * or FACULTATIVO and never OBRIGATORIO. It consults the block's 001 record, then 0000, then 0110
 * from the session, and the first rule that matches decides the result.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeBlocosACD extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
            MetadadosRegistro metadadosRegistroEsperado,
            Map<String, Object> parametros) {
        Registro reg001 = null;
        if (registroLido != null && registroLido.getMetadadosRegistro() != null && 
                registroLido.getMetadadosRegistro().getId() != null){
            // The key comes from the first character of the record id, so id "C100" gives
            // "RegistroC001". An empty id would make substring throw.
            reg001 = (Registro)sessao.getObjetoNaSessao("Registro" + registroLido.getMetadadosRegistro().getId().substring(0,1) + "001");
        }
        // The 001 record, when found, must carry IND_MOV, since that field is read without a null
        // check.
        if (reg001!= null && "1".equals(reg001.getCampo("IND_MOV").getValor())){      // Não deve existir caso o indicador de movimento no bloco seja 1.
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }
        
        
        Registro registro = (Registro)sessao.getObjetoNaSessao("Registro0000");
        if (registro == null){
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        }
        Campo indAtiv = registro.getCampo("IND_ATIV");
        if ("3".equals(indAtiv != null ? indAtiv.getValor() : null)){
            // Se a empresa estiver imune ou isenta, o bloco é vedado.
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }
        else{
            registro = (Registro)sessao.getObjetoNaSessao("Registro0110");
            if (registro == null){   // Não tendo encontrado o registro, consideramos como facultativo.
                return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
            }
            Campo indRegCum = registro.getCampo("IND_REG_CUM");
            Campo codIncTrib = registro.getCampo("COD_INC_TRIB");
            // NAO_DEVE_EXISTIR is reached only when COD_INC_TRIB is "2" and IND_REG_CUM holds a
            // non-empty value other than "9". For example, "1" forbids the records, while a
            // missing field or an empty value is normalized to "9" and yields FACULTATIVO.
            // COD_INC_TRIB is read without a null check, so the 0110 record must carry it.
            if ("2".equals(codIncTrib.getValor()) && !"9".equals(indRegCum != null ? indRegCum.getValor() : null)){
                if ("2".equals(codIncTrib.getValor())){
                    String strIndRegCum = indRegCum != null ? indRegCum.getValor() : "9";
                    if (strIndRegCum.length() == 0) strIndRegCum = "9";
                    if (!"9".equals(strIndRegCum)){     // Não deve existir caso o codIncTrib seja 2 e indRegCum não seja 9.
                        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
                    }
                }
                return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
            }
            else{
                return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
            }
        }
    }
}
