/*
 * Runs a fixed, parameterless query and reports one error per returned record, pointing at that
 * record's COD_NCM field. validarRegistro iterates the results and closes the iterator, and
 * getInconsistencia builds each error from the message id and the field. Persistence failures are
 * rethrown as ExcecaoValidacao.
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

public class RegraObrigatorioNcmC190CredPre extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Returns null, so no extra message fields are supplied.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IIteradorRegistro registrosEncontrados;

        // Left empty because the query takes no bound parameters.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        try {
            // Each record returned by the query is already a violation, so no further filtering
            // happens here.
            registrosEncontrados = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIO_NCM_C190_CRED_PRE.toString(), parametros);

            for (Registro registro : registrosEncontrados) {
                inconsistencias.add(getInconsistencia(registro));
            }

            registrosEncontrados.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    /**
     * Resolves COD_NCM on the returned record. The error is attached to that field, with null
     * message parameters.
     */
    public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_OBRIGATORIO_NCM_C190_CRED_PRE.name();

        Campo campo = registro.getCampo("COD_NCM");

        return FabricaInconsistencia.getSingleton().getErro(
                idMsg,
                registro,
                campo, null);
    }
}
