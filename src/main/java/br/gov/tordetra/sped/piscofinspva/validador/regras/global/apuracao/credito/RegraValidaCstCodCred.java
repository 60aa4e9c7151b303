/*
 * Finds child records whose CST does not fit the credit code of their parent and reports each one
 * as an error. validarRegistro sets the pisCofins field from the register id, then runs one query
 * whose CONDICOES part comes from getCondicoes. That part has one fragment per credit code known
 * to ApuracaoCredito.getApuracaoExtemporaneos(), each pairing the code with its CST list under a
 * NOT_IN test, joined by OR. getInconsistencia reads pisCofins to point the error at CST_PIS or
 * CST_COFINS, so it relies on validarRegistro having run first.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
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
import java.util.Arrays;
import java.util.List;
import java.util.Set;

// O Código de Situação Tributária (campo da CST) deve ser compatível com o Tipo de Crédito informado (campo COD_CRED) no registro pai. 
public class RegraValidaCstCodCred extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Set on every validarRegistro call and read by getSqlCondicao and getInconsistencia; it stays
     * null until the first call.
     */
    private String pisCofins = null;

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // Register 1101 selects PIS; any other id selects COFINS.
        pisCofins = metadadosRegistro.getId().equals("1101") ? "PIS" : "COFINS";

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
        parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(metadadosRegistro.getMetadadosRegistroPai().getId())));

        IIteradorRegistro registros;
        try {
            // Each record the query returns becomes one inconsistency; the iterator is closed
            // after the loop completes.
            registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_CST_COD_CRED.name(), parametros);
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(metadadosRegistro, registro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures surface as ExcecaoValidacao, the type this method declares.
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    protected String getCondicoes(String regPai) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<String> listaCondicoes = new ArrayList<String>();

        Set<String> listaCodCred = ApuracaoCredito.getApuracaoExtemporaneos().keySet();
        for (String codCred : listaCodCred) {
            listaCondicoes.add(getSqlCondicao(codCred, regPai, ApuracaoCredito.getApuracaoExtemporaneos().get(codCred)));
        }

        // Needs at least one credit code: an empty map leaves the list empty and get(0) throws
        // IndexOutOfBoundsException.
        StringBuilder condicoes = new StringBuilder(listaCondicoes.get(0));
        for (int i = 1; i < listaCondicoes.size(); i++) {
            // The first condition stands alone and each later one is wrapped by the OR template
            // and appended, so three codes give c1 + OR(c2) + OR(c3).
            condicoes.append(registroDAO.getSql(EnumQueries.OR.name(), Arrays.asList(new ParametroCampoValor("OR", listaCondicoes.get(i)))));
        }
        return condicoes.toString();
    }

    private String getSqlCondicao(String codCred, String regPai, String condicaoCst) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();
        List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();

        String valor = null;

        parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
        // The map value is itself a query name; rendering it with no parameters yields the CST
        // list for this code.
        valor = registroDAO.getSql(condicaoCst, new ArrayList<ParametroCampoValor>());
        parametrosParciais.add(new ParametroCampoValor("CST", valor));
        valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<ParametroCampoValor>());
        parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));
        // CRED_CST is rendered with PC, the CST list and the NOT_IN fragment as IN_NOT_IN.
        valor = registroDAO.getSql(EnumApuracao.CRED_CST.name(), parametrosParciais);
        parametrosRegistro.add(new ParametroCampoValor("CST", valor));

        parametrosRegistro.add(new ParametroCampoValor("COD_CRED", codCred));
        parametrosRegistro.add(new ParametroCampoValor("REG_PAI", regPai));

        // Combines the CST fragment with the credit code and parent register into one condition.
        return registroDAO.getSql(EnumApuracao.CRED_CONDICAO_CST_COD_CRED.name(), parametrosRegistro);
    }

    public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_CST_COD_CRED.name();
        Campo campo = registro.getCampo("CST_" + pisCofins);
        // The parent register id is the only message argument.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, Arrays.asList(metadadosRegistro.getMetadadosRegistroPai().getId()));
    }

    public String[] getOutrosCamposMsg() {
        // No additional fields are named in the message.
        return null;
    }
}
