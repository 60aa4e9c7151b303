/*
 * Raises a generic required-record error for every record returned by the REGRA_OBRIGATORIO_I100
 * query. validarRegistro takes the record DAO from the inherited persistencia and runs the query
 * with an empty raw ArrayList as parameters. It builds one error per row with no field and no
 * extra arguments, then closes the iterator and returns the list. An empty result gives an empty
 * list.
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
import java.util.List;

public class RegraObrigatorioI100 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * No additional message fields are supplied; this returns null rather than an empty array.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        IIteradorRegistro registros;
        try {
            registros = registroDAO.executarPesquisa(
                    metadadosRegistro,
                    EnumQueries.REGRA_OBRIGATORIO_I100.toString(),
                    new ArrayList()
            );

            for (Registro registro : registros) {
                // Uses the shared MSG_REGISTRO_OBRIGATORIO message id rather than one named for
                // I100, and attaches no field to the error.
                inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
                        MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name(),
                        registro,
                        null,
                        null
                ));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures reach the caller only as ExcecaoValidacao.
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

}
