/*
 * Reports an error on IND_EMIT when COD_MOD is "65" and IND_EMIT is anything other than "0".
 * validarRegistro calls parse to load both values into instance fields, tests them, and builds the
 * error through getInconsistencia. getOutrosCamposMsg names COD_MOD as an extra field for the
 * message.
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

/**
 * Se COD_MOD = 65, então IND_EMIT deve ser = 0
 */

public class RegraIndEmitNfce extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String codMod;
    private String indEmit;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        this.parse(registro);

        // If either field is blank, the rule does not apply and the empty list is returned.
        if (Campo.verificaVazio(codMod) || Campo.verificaVazio(indEmit)) {
            return inconsistencias;
        }

        // For example, COD_MOD "65" with IND_EMIT "1" adds one error, while COD_MOD "55" never
        // does, whatever IND_EMIT holds.
        if (codMod.equals("65") && !indEmit.equals("0")) {
            inconsistencias.add(this.getInconsistencia(registro));
        }

        return inconsistencias;

    }

    private void parse(Registro registro) {
        codMod = registro.getCampo("COD_MOD").getValor();
        indEmit = registro.getCampo("IND_EMIT").getValor();
    }

    public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_IND_EMIT_NFCE.name();
        Campo campo = registro.getCampo("IND_EMIT");

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

    }

    @Override
    public String[] getOutrosCamposMsg() {
        return new String[] { "COD_MOD" };
    }
}
