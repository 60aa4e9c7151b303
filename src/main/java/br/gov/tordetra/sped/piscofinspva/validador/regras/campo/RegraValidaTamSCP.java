/*
 * Requires the field value to be exactly fourteen characters, each a digit or an uppercase letter.
 * Any other value returns the MSG_VALIDA_TAM_SCP error.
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

public class RegraValidaTamSCP implements IValidadorCampoEstrutura,
        IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valor = campo.getValor();
        // Either condition alone triggers the error: 13 valid characters fail, and so do 14
        // characters that include a lowercase letter. An empty value fails because its length is
        // 0, and a null value would throw because getValor's result is used directly.
        if (valor.length() != 14 || !valor.matches("[0-9A-Z]*"))
            return FabricaInconsistencia
                    .getSingleton()
                    .getErro(
                            MensagensValidador.MSG_VALIDA_TAM_SCP.name(),
                            registro, campo, null);
        return new Sucesso();
    }

    public void parametrizar(Map<String, Object> parametros) {
    }

}
