/*
 * Flags records where IND_EMIT is "1" but IND_OPER is anything other than "0", and raises a
 * warning on IND_EMIT. parse stores both values in instance fields that validarRegistro then
 * reads, so parse must run first for each record.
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
 * Se IND_EMIT = 1, então IND_OPER deve ser = 0
 */
public class RegraIndEmit extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String indEmit;
    private String indOper;

    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // Only IND_EMIT is tested for blankness; IND_OPER is compared with "0" as read.
        if (Campo.verificaVazio(indEmit)) {
            return inconsistencias;
        }

        // This is an exact string match. For example, IND_EMIT "1" with IND_OPER "1" produces one
        // warning.
        if (indEmit.equals("1") && !indOper.equals("0")) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;

    }

    private void parse(Registro registro) {

        indEmit = registro.getCampo("IND_EMIT").getValor();
        indOper = registro.getCampo("IND_OPER").getValor();

    }

    /**
     * Public, so a subclass can override it to change the severity while keeping the same message
     * id and field.
     */
    public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_IND_EMIT.name();
        Campo campo = registro.getCampo("IND_EMIT");

        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);

    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
