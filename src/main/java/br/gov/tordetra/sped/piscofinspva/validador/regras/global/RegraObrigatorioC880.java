/*
 * Runs once all records have been read and reports every record that the REGRA_OBRIGATORIO_C880
 * query returns as an error saying a C880 record is absent. validarRegistro runs that query
 * through the record DAO with no parameters and turns each returned record into one inconsistency.
 * It closes the iterator in a finally block, and it rethrows persistence failures as
 * ExcecaoValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraObrigatorioC880 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Returns null, not an empty array.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            // The query is picked by the enum constant's string form, and an empty list binds no
            // parameters.
            IIteradorRegistro registrosSemFilho = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIO_C880.toString(), Collections.emptyList());
            try {
                for (Registro registroSemFilho : registrosSemFilho) {
                    // Each returned record gives exactly one error, with "C880" named as the
                    // missing record, so three query rows yield three inconsistencies.
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErroPai(
                            MensagensValidador.MSG_C880_AUSENTE.name(), registroSemFilho, "C880"));
                }
            } finally {
                // Closing in finally releases the iterator even when building an inconsistency
                // throws partway through the loop.
                registrosSemFilho.fechar();
            }
        } catch (ExcecaoAcessoPersistencia e) {
            // Wrapping keeps the method's declared contract of throwing only ExcecaoValidacao, and
            // the persistence exception is handed to the new exception's constructor.
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

}
