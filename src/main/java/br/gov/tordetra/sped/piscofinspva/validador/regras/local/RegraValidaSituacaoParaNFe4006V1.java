/*
 * Applies the same rule as the model-55-only check, but also accepts model 65: for COD_SIT 04 or
 * 05, only COD_MOD 55 or 65 with IND_EMIT 0 passes. parse loads the three values into instance
 * fields before validarRegistro tests them. A failure produces one inconsistency on COD_SIT, with
 * its own message id.
 */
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

public class RegraValidaSituacaoParaNFe4006V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String codSit;
    private String codMod;
    private String indEmit;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        this.parse(registro);

        if (!Campo.verificaVazio(codSit) && !Campo.verificaVazio(codMod) && !Campo.verificaVazio(indEmit)) {
            // Situacoes 04 e 05
            if (codSit.matches("04|05")) {
                // Emissao propria e Modelo 55 ou 65
                if (codMod.matches("55|65") && indEmit.equals("0")) {
                    return inconsistencias; // Deu tudo certo
                }
                // For example, COD_SIT 05 with COD_MOD 01, or with model 65 and IND_EMIT 1, ends
                // up here.
                inconsistencias.add(getInconsistencia(registro));
            }
        }
        return inconsistencias;
    }

    private void parse(Registro registro) {
        this.codSit = registro.getCampo("COD_SIT").getValor();
        this.codMod = registro.getCampo("COD_MOD").getValor();
        this.indEmit = registro.getCampo("IND_EMIT").getValor();
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_SITUACAO_PARA_NFE_4006_V1.name();
        Campo campo = registro.getCampo("COD_SIT");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * Names the two fields besides COD_SIT that the rule depends on.
     */
    public String[] getOutrosCamposMsg() {
    	return new String[] {"COD_MOD", "IND_EMIT"};
    }
}
