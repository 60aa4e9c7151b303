/*
 * Reports an error on the IND_ESCRI field of each record returned by the query that getQuery
 * names. validarRegistro runs that query with no parameters and converts every row through
 * getInconsistencia. A subclass can therefore change which records are selected by overriding
 * getQuery alone, as RegraObrigatorioIndEscri6001V4 does, while keeping the same message and
 * field.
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
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraObrigatorioIndEscri extends ValidadorAbstrato implements
        IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * No additional message fields are supplied; this returns null rather than an empty array.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    /**
     * Acts as a hook for subclasses: validarRegistro calls it on every run, so an override takes
     * effect without touching the loop.
     */
    public String getQuery() {
        return EnumQueries.REGRA_OBRIGATORIO_IND_ESCRI.toString();
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        IIteradorRegistro registros;
        try {
            registros = registroDAO.executarPesquisa(
                    metadadosRegistro,
                    getQuery(),
                    Collections.emptyList()
            );
            // Every returned row is reported; selection is left to the query.
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures reach the caller only as ExcecaoValidacao.
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    /**
     * Ties the error to the row's IND_ESCRI field, with the MSG_OBRIGATORIO_IND_ESCRI message id
     * and a null last argument.
     */
    public Inconsistencia getInconsistencia(Registro registroComErro) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_IND_ESCRI.name();
        Campo campoComErro = registroComErro.getCampo("IND_ESCRI");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registroComErro, campoComErro, null);
    }

}
