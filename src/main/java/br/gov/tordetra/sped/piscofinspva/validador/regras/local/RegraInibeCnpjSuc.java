/*
 * Reports an error on CNPJ_SUC when ORIG_CRED is "01" and CNPJ_SUC holds a value, so for that
 * origin the field must be left blank. Both fields are read straight from the record, with no
 * instance state between calls.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra que inibe a presenca do campo CNPJ_SUC quando ORIG_CRED = 01
 */
public class RegraInibeCnpjSuc extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        Campo campoCnpjSuc = registro.getCampo("CNPJ_SUC");
        String origCred = registro.getCampo("ORIG_CRED").getValor();

        // With a blank ORIG_CRED the rule cannot decide, so nothing is reported.
        if (Campo.verificaVazio(origCred)) {
            return inconsistencias;
        }

        // The match is on the exact text "01", so a value such as "1" does not trigger the rule.
        if ((origCred.equals("01")) && (!Campo.verificaVazio(campoCnpjSuc.getValor()))) {
            inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
                MensagensValidador.MSG_INIBE_CNPJ_SUC.name(), registro, campoCnpjSuc, null));

        }

        return inconsistencias;

    }

}
