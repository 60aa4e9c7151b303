/*
 * Reports COD_SIT 04 or 05 on a record unless COD_MOD is 55 and IND_EMIT is 0. validarRegistro
 * first calls parse, which copies the three field values into instance fields. The checks then
 * read those fields, so parse must come before them on every record.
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

public class RegraValidaSituacaoParaNFe extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String codSit;
    private String codMod;
    private String indEmit;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        this.parse(registro);

        // If any of the three values is empty, the rule does not apply and the list stays empty.
        // Situation codes other than 04 and 05 also yield nothing.
        if (!Campo.verificaVazio(codSit) && !Campo.verificaVazio(codMod) && !Campo.verificaVazio(indEmit)) {
            // Situacoes 04 e 05
            if ((codSit.equals("04") || codSit.equals("05"))) {
                // Emissao propria e Modelo 55
                if (codMod.equals("55") && indEmit.equals("0")) {
                    return inconsistencias; // Deu tudo certo
                }
                // Reached for situation 04 or 05 with any other combination, for example COD_MOD
                // 55 with IND_EMIT 1. It adds exactly one error, pointed at COD_SIT.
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
        String idMsg = MensagensValidador.MSG_VALIDA_SITUACAO_PARA_NFE.name();
        Campo campo = registro.getCampo("COD_SIT");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
    	// Names COD_MOD and IND_EMIT, the two fields besides COD_SIT that decide the rule.
    	return new String[] {"COD_MOD", "IND_EMIT"};
    }
}
