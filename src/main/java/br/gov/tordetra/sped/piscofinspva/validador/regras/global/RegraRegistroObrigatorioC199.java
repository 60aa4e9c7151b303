/*
 * Reports required-record errors found by a stored query that runs once all records have been
 * read. validarRegistro runs the query named by consulta with an empty parameter list. It turns
 * every returned row into one parent-level error through getInconsistencia, then closes the
 * iterator. Subclasses pick a different query by reassigning consulta before delegating.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraRegistroObrigatorioC199 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Protected and non-final so a subclass can replace the query; the assignment stays on the
     * instance for later calls.
     */
    protected String consulta = EnumQueries.REGRA_REGISTRO_OBRIGATORIO_C199.toString();

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // The query has no bound parameters, so the list stays empty.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, consulta, parametros);
            Registro registro = null;
            while (registros.hasNext()) {
                registro = registros.next();
                // One inconsistency per returned row; an empty result gives an empty list.
                inconsistencias.add(getInconsistencia(registro, metadadosRegistro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures are rewrapped so callers only deal with ExcecaoValidacao.
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro, MetadadosRegistro metadadosRegistro) {
        // Builds the error from the registro-obrigatorio message, attaches it to the row and tags
        // it with the id of the record type being validated.
        return FabricaInconsistencia.getSingleton().getErroPai(MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name(), registro, metadadosRegistro.getId());
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
