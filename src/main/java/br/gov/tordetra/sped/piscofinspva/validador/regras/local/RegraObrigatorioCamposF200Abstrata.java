package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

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
 * O preenchimento do campo do registro F200 é obrigatório quando o
 * COD_INC_TRIB do registro 0110 for 1 ou 3.<br>
 *
 */
public abstract class RegraObrigatorioCamposF200Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Both are overwritten by parse at the start of every validarRegistro call.
     */
    private String codIncTrib;
    private String campoF200;

    /**
     * Retorna o nome do campo que sera validado dentro do registro F200.
     * @return
     */
    public abstract String getNomeCampo();

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);

        // With no 0110 in the session the code is "", so F200 is never flagged.
        if(Campo.verificaVazio(codIncTrib)){
            return inconsistencias;
        }
        // Compared as text, so only exactly "1" or "3" trigger the rule. "01" does not.
        if(("1".equals(codIncTrib) || "3".equals(codIncTrib)) && Campo.verificaVazio(campoF200)){
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }


    /**
     * Método que gera uma inconsistencia para o validador de pisCofins.
     * @param registro
     * @return
     */
    public Inconsistencia getInconsistencia(Registro registro){
        // Every field of F200 reports the same message id.
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_CAMPOS_F200.name();
        Campo campo = registro.getCampo(getNomeCampo());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo , null);
    }


    /**
     * Método para fazer o parse dos conteudos recebidos.
     * @param registro
     */
    private void parse(Registro registro) {

        // O COD_INC_TRIB vem do registro 0110 guardado na sessao.
        Registro registro0110 = (Registro)sessao.getObjetoNaSessao("Registro0110");
        // When 0110 is present it must contain COD_INC_TRIB, since its getCampo result is used
        // directly.
        codIncTrib      = (registro0110 != null) ? registro0110.getCampo("COD_INC_TRIB").getValor()      : "";

        // The F200 record must contain getNomeCampo(), since the result is used directly.
        campoF200        = registro.getCampo(getNomeCampo()).getValor();
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
