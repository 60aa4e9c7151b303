/*
 * Base for rules that forbid filling a credit field when the operation stored in the session is
 * SAIDA. validarRegistro reads the Operacao object from the shared session. Subclasses supply only
 * the field name to check and the message id for the error.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.constante.Operacao;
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
 * Regra que inibe o preenchimento de um campo de credito do registro caso o
 * tipo de operacao seja saida
 */
public abstract class RegraInibeCredAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // The operation is looked up by class in the session, so it must have been stored there
        // beforehand. Any value other than SAIDA, including none, yields no error.
        Operacao op = (Operacao) sessao.getObjetoNaSessao(Operacao.class);

        if (op == Operacao.SAIDA) {
            Campo campoCred = registro.getCampo(getNomeCampo());
            if ((!Campo.verificaVazio(campoCred.getValor()))) {
                inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(getIdMsgValidador(), registro,
                    campoCred, null));

            }
        }
        return inconsistencias;

    }

    /**
     * Name of the field that must stay blank when the operation is SAIDA.
     */
    protected abstract String getNomeCampo();

    /**
     * Message id for the error raised when that field is filled.
     */
    protected abstract String getIdMsgValidador();

}
