/*
 * Rejects a company-name field that contains any character outside a fixed set of letters, digits,
 * whitespace and punctuation. The error is MSG_VALIDA_NOME_EMPRESA, built through the shared
 * inconsistency factory. Null or empty values pass.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegraValidaNomeEmpresa implements IValidadorCampoConteudo {
    
    /**
     * Compiled once in the constructor and reused for every call to validar.
     */
    private Pattern caracteresInvalidos;
    
    public RegraValidaNomeEmpresa() {
        // The character class is negated, so a single match anywhere marks the value invalid; an
        // accented letter such as é is outside a-zA-Z and fails.
        caracteresInvalidos = Pattern.compile("[^\\sa-zA-Z0-9/,@:&*+_<>()!?'$%.-]");
    }
    
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String nomeEmpresa = campo.getValor();
        if (nomeEmpresa != null && !nomeEmpresa.isEmpty()) {
            Matcher possuiEspecial = caracteresInvalidos.matcher(nomeEmpresa);
            if (possuiEspecial.find()) {
                return FabricaInconsistencia.getSingleton()
                        .getErro(MensagensValidador.MSG_VALIDA_NOME_EMPRESA.name(),
                        registro, campo, null);
            }
        }
        return new Sucesso();
    }
    
    /**
     * No parameters are read.
     */
    public void parametrizar(Map<String, Object> parametros) {
    }
    
}
