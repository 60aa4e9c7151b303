/*
 * Warns when the CST field named by the subclass is filled with anything other than "50" or "70".
 * parse stores the field's value in an instance field. validarRegistro returns an empty list for
 * an empty value and otherwise compares the text exactly. getInconsistencia builds the warning on
 * that field.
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
 * REGRA: Campos CST_PIS e CST_COFINS. Quando preenchido, o CST deverá ser
 * {50,70}.
 *
 */
public abstract class RegraCstCredAtivImobAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Value of the checked CST field from the current record, replaced by parse on every call.
     */
    private String cstPisCofins;

    public abstract String getNomeCampo();

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // An empty CST is allowed; the rule applies only when the field is filled.
        if (Campo.verificaVazio(cstPisCofins)) {
            return inconsistencias;
        }

        // The comparison is on exact text, so "50" and "70" pass while "050", " 50" or "51" are
        // reported.
        if (!"50".equals(cstPisCofins) && !"70".equals(cstPisCofins)) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_CST_CRED_ATIV_IMOB.name();
        Campo campo = registro.getCampo(getNomeCampo());
        // Reported as a warning on the checked CST field.
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
    }

    private void parse(Registro registro) {
        cstPisCofins = registro.getCampo(getNomeCampo()).getValor();
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
