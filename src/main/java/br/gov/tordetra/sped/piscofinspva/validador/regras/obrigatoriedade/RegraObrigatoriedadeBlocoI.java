package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraObrigatoriedadeBlocoI extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
            MetadadosRegistro metadadosRegistroEsperado,
            Map<String, Object> parametros) {
        Registro reg0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
        if (reg0000 == null){
            try {
                reg0000 = persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0000"), new ArrayList());
            } catch (Exception e) {
                // A failed query is printed and swallowed, which leaves reg0000 null, so the check
                // below returns FACULTATIVO instead of propagating the error.
                e.printStackTrace();
            }
        }
        if (reg0000 == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        Campo campo = reg0000.getCampo("IND_ATIV");
        // A missing field reads as an empty string, so an absent IND_ATIV never equals "3" and
        // leads to NAO_DEVE_EXISTIR, and an absent DT_INI reaches the date comparison as "".
        String indAtiv = campo != null ? campo.getValor() : "";
        campo = reg0000.getCampo("DT_INI");
        String dtIni = campo != null? campo.getValor() : "";

        if ("3".equals(indAtiv)){
            // Se a empresa está imune ou isenta:
            if (UtilData.data1MaiorIgualData2(dtIni, "01012014")){    // Obrigatório para datas a partir de 01.01.2014...
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }
            else{       // ... facultativo, caso contrário.
                return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
            }
        }
        else{
            // Se a empresa não goza de imunidade, nunca será obrigatório.
            return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
        }
    }
}
