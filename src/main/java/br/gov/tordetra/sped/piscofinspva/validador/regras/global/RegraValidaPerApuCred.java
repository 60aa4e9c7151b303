/*
 * Runs the REGRA_VALIDA_PER_APU_CRED query with two register ids, the parent type of the register
 * being validated and the register itself, and turns each returned record into an error on its
 * PER_APU_CRED field. validarRegistro assembles the parameters and iterates the results;
 * getInconsistencia builds one error per record with no extra message argument.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Verifica o período de apuração do crédito (PER_APU_CRED) do registro em
 * relação ao seu registro pai.
 */
public class RegraValidaPerApuCred extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // The register type must have a parent: the parent's id is read directly, so a type
        // without one would fail here with a NullPointerException before any query runs.
        parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
        // FILHO is the id of the register type being validated itself.
        parametros.add(new ParametroCampoValor("FILHO", metadadosRegistro.getId()));
        try {
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_PER_APU_CRED.toString(), parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            // Closed after all results are consumed, before the collected errors are returned.
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        Campo campo = registro.getCampo("PER_APU_CRED");
        // The null argument means the message gets no value beyond the record and its PER_APU_CRED
        // field.
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_PER_APU_CRED.name(), registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        // Returns null: no additional field names for the message.
        return null;
    }
}
