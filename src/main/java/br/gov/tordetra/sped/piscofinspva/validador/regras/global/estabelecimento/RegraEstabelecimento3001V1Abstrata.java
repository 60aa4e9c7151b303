/*
 * Once all records have been read, reports every row of a union query whose two SQL cases a
 * subclass supplies as parameters A and B. Each row becomes an error or a warning, chosen by a
 * severity hook. The A and B fragments are usually assembled from the helpers here. The join
 * helpers render the same JOIN_CADASTRO_1002_V2 template as the 1002 V2 rule, with a normal or
 * matrix id fragment. getInconsistencia ties the message, field and severity hooks together for
 * each row.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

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
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraEstabelecimento3001V1Abstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Builds A and B, runs A_UNION_B for this record's metadata and turns every returned row into
     * one inconsistency; no rows gives an empty list.
     */
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // Both fragments are rendered before the query runs, common case as A and the case without
        // establishment registration as B.
        parametros.add(new ParametroCampoValor("A", getCasoComum(metadadosRegistro)));
        parametros.add(new ParametroCampoValor("B", getCasoSemEstabelecimento(metadadosRegistro)));

        try {
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.A_UNION_B.toString(), parametros);
            for (Registro registro : registros) {
                // Severity and expected value are read from the hooks once per row.
                inconsistencias.add(getInconsistencia(registro, getTipoInconsistencia(), getValorEsperado(registro)));
            }
            // If the query fails, the exception is propagated to the caller.
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    /**
     * Value attached as expected on the inconsistency; null means none is shown.
     */
    protected abstract String getValorEsperado(Registro registro);

    /**
     * Only ERRO gives an error; every other result, null included, gives a warning.
     */
    protected abstract EnumTipoInconsistencia getTipoInconsistencia();

    protected abstract String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro);

    protected abstract String getCasoComum(MetadadosRegistro metadadosRegistro);

    /**
     * Passed by subclasses to the join helpers as REF_CADASTRO.
     */
    protected abstract String getRegistroReferencia(MetadadosRegistro metadadosRegistro);

    /**
     * Registration record id, sent as CADASTRO to the SQL helpers.
     */
    protected abstract String getRegistroCadastro();

    /**
     * Renders ESTABELECIMENTO_SEM_CADASTRO with just CADASTRO and returns the SQL text without
     * running it.
     */
    protected String getEstabelecimentoSemCadastro(String registroCadastro) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametros = new ArrayList<>();
        parametros.add(new ParametroCampoValor("CADASTRO", registroCadastro));
        return registroDAO.getSql(EnumEstabelecimento.ESTABELECIMENTO_SEM_CADASTRO.name(), parametros);
    }

    /**
     * ID_0140 comes from the ID_NORMAL fragment.
     */
    protected String getJoinCadastroComum(String registroCadastro, String registroReferenciaCadastro, String campoCadastro, String campoReferencia) {
        return getJoinCadastro(registroCadastro, registroReferenciaCadastro, campoCadastro, campoReferencia, false);
    }

    /**
     * ID_0140 comes from the ID_MATRIZ fragment.
     */
    protected String getJoinCadastroEstabelecimentoSemCadastro(String registroCadastro, String registroReferenciaCadastro, String campoCadastro, String campoReferencia) {
        return getJoinCadastro(registroCadastro, registroReferenciaCadastro, campoCadastro, campoReferencia, true);
    }

    /**
     * Fills JOIN_CADASTRO_1002_V2 with the four arguments and an ID_0140 fragment. That fragment
     * is rendered first, with no parameters, from ID_MATRIZ when matriz is true and from ID_NORMAL
     * otherwise.
     */
    private String getJoinCadastro(String registroCadastro, String registroReferenciaCadastro, String campoCadastro, String campoReferencia, boolean matriz) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametros = new ArrayList<>();
        parametros.add(new ParametroCampoValor("CADASTRO", registroCadastro));
        parametros.add(new ParametroCampoValor("REF_CADASTRO", registroReferenciaCadastro));
        parametros.add(new ParametroCampoValor("CAMPO_CAD", campoCadastro));
        parametros.add(new ParametroCampoValor("CAMPO_REF", campoReferencia));
        String id140 = EnumEstabelecimento.ID_NORMAL.name();
        if (matriz) {
            id140 = EnumEstabelecimento.ID_MATRIZ.name();
        }
        // The nested fragment is rendered before the outer template because its text is the value
        // of ID_0140.
        parametros.add(new ParametroCampoValor("ID_0140", registroDAO.getSql(id140, new ArrayList()))); // sem ParametroCampoValor
        return registroDAO.getSql(EnumEstabelecimento.JOIN_CADASTRO_1002_V2.name(), parametros);
    }

    /**
     * Reads the field named by getNomeCampo from the row and builds an error for ERRO, or a
     * warning otherwise, through the factory singleton. The message enum name serves as the id.
     */
    public Inconsistencia getInconsistencia(Registro registro, EnumTipoInconsistencia tipoInconsistencia, String valorEsperado) {
        final String idMsg = getMensagem().name();
        Campo campo = registro.getCampo(getNomeCampo());
        if (tipoInconsistencia == EnumTipoInconsistencia.ERRO) {
            return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorEsperado);
        }
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, valorEsperado);
    }

    /**
     * Registration-side join field (CAMPO_CAD).
     */
    protected abstract String getCampoCadastro();

    /**
     * Reference-side join field (CAMPO_REF).
     */
    protected abstract String getCampoReferencia();

    protected abstract String getNomeCampo();

    /**
     * The enum name is the message id.
     */
    protected abstract MensagensValidador getMensagem();

    /**
     * No extra message fields for these rules.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
