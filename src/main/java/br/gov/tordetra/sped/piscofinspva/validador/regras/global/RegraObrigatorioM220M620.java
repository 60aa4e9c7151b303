/*
 * Looks for M210 or M610 parent records that the named query flags for their M220 or M620 child,
 * and reports one error per returned record. validarRegistro sets the pai and filho fields and
 * then builds each error through getInconsistencia. That method reads those same fields, so it
 * depends on validarRegistro having run first on the same instance. Persistence failures are
 * rethrown as ExcecaoValidacao.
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

public class RegraObrigatorioM220M620 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Parent register id, overwritten on every validarRegistro call and read later by
     * getInconsistencia.
     */
    private String pai;
    /**
     * Child register id derived from pai. It names both the query parameter and the register the
     * error is reported against.
     */
    private String filho;

    protected Long idPai;

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        IIteradorRegistro registrosEncontrados;

        pai = metadadosRegistro.getId();
        // "M210" maps to "M220", and any other id, such as "M610", falls through to "M620".
        filho = pai.equals("M210") ? "M220" : "M620";

        parametros.add(new ParametroCampoValor("PAI", pai));
        parametros.add(new ParametroCampoValor("FILHO", filho));

        try {
            // Each record the query returns leads to exactly one inconsistency.
            registrosEncontrados = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIO_M220.toString(), parametros);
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
     * Builds the error against the returned record's parent id and the child register name. The
     * message parameters are pai then filho, in that order, taken from the last validarRegistro
     * call.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_M220.name();
        List<String> parametrosMsgErro = new ArrayList<String>();
        parametrosMsgErro.add(pai);
        parametrosMsgErro.add(filho);
        return FabricaInconsistencia.getSingleton().getErro(
                idMsg,
                registro.getIdPai(),
                filho, parametrosMsgErro);
    }

    /**
     * Returns null, so no extra message fields are supplied.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
