/*
 * Accepts the field only when it is empty or when its value formats to 0,00 at two decimals. Any
 * other value returns the MSG_VALIDA_VL_CRED_EXT_APU_4004_V1 error with the text "0 ou vazio" as
 * its detail.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraValidaVlCredExtApu4004V1 implements IValidadorCampoEstrutura,IValidadorCampoConteudo{
    /**
     * No parameters are read.
     */
    public void parametrizar(Map<String,Object> parametros){}

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();
        // The comparison is against formatted text with a comma separator, so the result depends
        // on how UtilString.formataBigDecimal renders the value at two decimals; any value it
        // renders otherwise is reported.
        if(UtilString.verificaVazio(valorString) || "0,00".equals(UtilString.formataBigDecimal(valorString, 2))){
            return new Sucesso();
        }
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_VL_CRED_EXT_APU_4004_V1.name(), registro, campo, "0 ou vazio");
    }
}
