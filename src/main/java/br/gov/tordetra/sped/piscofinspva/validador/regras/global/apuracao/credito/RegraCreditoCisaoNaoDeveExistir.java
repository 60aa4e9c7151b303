/*
 * Reports and removes every row returned by a named query for the checked register.
 * validarRegistro turns each row into an error, and gerarRegistro deletes each row; both get their
 * rows from executarPesquisa. No row is filtered further in Java, so the query alone decides what
 * counts as a credit that should not exist. The session set through setSessao decides which of two
 * queries runs, through the exclusively-cumulative check.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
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
import java.util.Arrays;
import java.util.List;

public class RegraCreditoCisaoNaoDeveExistir extends ValidadorAbstrato implements
        IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorRegistrosFaltantes {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        try {
            // Each row the query yields becomes one error, so an empty result gives an empty list.
            IIteradorRegistro registros = executarPesquisa(metadadosRegistro);
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(metadadosRegistro, registro));
            }

            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures are wrapped so callers of the validator only handle
            // ExcecaoValidacao.
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    /**
     * The named query is chosen by whether the escrituração is exclusively cumulative. REG binds
     * the checked register's id.
     */
    public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // The session is read on each call, so the query variant follows whatever session
        // setSessao last stored.
        if (RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao))
            return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CREDITO_CISAO_NAO_DEVE_EXISTIR_EXCLU_CUM.name(), parametros);
        else
            return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CREDITO_CISAO_NAO_DEVE_EXISTIR.toString(), parametros);
    }

    public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
        IIteradorRegistro registros = executarPesquisa(metadadosRegistro);
        for (Registro registro : registros) {
            // Every row the query yields is removed, the same set validarRegistro would report for
            // the same session.
            persistencia.getRegistroDAO().remover(registro);
        }
        registros.fechar();
    }

    protected void setSessao(SessaoVep sessao) {
        this.sessao = sessao;
    }

    /**
     * The error uses MSG_CREDITO_NAO_DEVE_EXISTIR, points at the row's first field, and passes the
     * checked register's id as the message argument.
     */
    public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro) {
        String idMsg = MensagensValidador.MSG_CREDITO_NAO_DEVE_EXISTIR.name();
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo(0), null,
            Arrays.asList(new String[] { metadadosRegistro.getId() }));
    }

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
