/*
 * Once all records have been read, reports every row returned by a query that joins two SQL cases
 * built by a subclass. Each row becomes an error or a warning. The subclass hooks supply the A and
 * B fragments, usually built with the helpers here: the join helpers fill the
 * JOIN_CADASTRO_1002_V2 template and the no-registration helper fills
 * ESTABELECIMENTO_SEM_CADASTRO. The record DAO renders all SQL text from named templates and
 * parameter lists. getInconsistencia then combines the message, field name and severity hooks for
 * each returned row.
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

public abstract class RegraEstabelecimento1002V2Abstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Emits one inconsistency per row returned by A_UNION_B, in iteration order; an empty result
     * gives an empty list, never null.
     */
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // The A_UNION_B template is filled with two SQL fragments: A gets the common case and B
        // gets the case without an establishment registration.
        parametros.add(new ParametroCampoValor("A", getCasoComum(metadadosRegistro)));
        parametros.add(new ParametroCampoValor("B", getCasoSemEstabelecimento(metadadosRegistro)));

        try {
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.A_UNION_B.toString(), parametros);
            for (Registro registro : registros) {
                // Severity and expected value are asked of the hooks again for every row, so
                // getValorEsperado may give a different value per row.
                inconsistencias.add(getInconsistencia(registro, getTipoInconsistencia(), getValorEsperado(registro)));
            }
            // On ExcecaoAcessoPersistencia the failure goes up as ExcecaoValidacao.
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    /**
     * Expected value carried by the inconsistency for this row; a rule may return null to attach
     * none.
     */
    protected abstract String getValorEsperado(Registro registro);

    /**
     * In getInconsistencia, ERRO gives an error and any other value, null included, gives a
     * warning.
     */
    protected abstract EnumTipoInconsistencia getTipoInconsistencia();
    
    protected abstract String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro);

    protected abstract String getCasoComum(MetadadosRegistro metadadosRegistro);

    /**
     * Passed by subclasses to the join helpers as REF_CADASTRO.
     */
    protected abstract String getRegistroReferencia(MetadadosRegistro metadadosRegistro);

    /**
     * Registration record id, sent as CADASTRO to every SQL helper below.
     */
    protected abstract String getRegistroCadastro();

    /**
     * Only renders SQL text from ESTABELECIMENTO_SEM_CADASTRO with the single CADASTRO parameter;
     * nothing is executed here.
     */
    protected String getEstabelecimentoSemCadastro(String registroCadastro) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametros = new ArrayList<>();
        parametros.add(new ParametroCampoValor("CADASTRO", registroCadastro));
        return registroDAO.getSql(EnumEstabelecimento.ESTABELECIMENTO_SEM_CADASTRO.name(), parametros);
    }

    /**
     * Join built with the ID_NORMAL fragment as ID_0140.
     */
    protected String getJoinCadastroComum(String registroCadastro, String registroReferenciaCadastro, String campoCadastro, String campoReferencia) {
        return getJoinCadastro(registroCadastro, registroReferenciaCadastro, campoCadastro, campoReferencia, false);
    }

    /**
     * Join built with the ID_MATRIZ fragment as ID_0140.
     */
    protected String getJoinCadastroEstabelecimentoSemCadastro(String registroCadastro, String registroReferenciaCadastro, String campoCadastro, String campoReferencia) {
        return getJoinCadastro(registroCadastro, registroReferenciaCadastro, campoCadastro, campoReferencia, true);
    }

    /**
     * Renders JOIN_CADASTRO_1002_V2 from five parameters: the four arguments plus ID_0140. For
     * example, matriz true with registration 0150 first renders ID_MATRIZ with no parameters, then
     * renders the join with CADASTRO=0150 and that text as ID_0140.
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
        // The inner fragment has to be rendered first because its text is passed as a parameter
        // value of the outer template.
        parametros.add(new ParametroCampoValor("ID_0140", registroDAO.getSql(id140, new ArrayList()))); // sem ParametroCampoValor
        return registroDAO.getSql(EnumEstabelecimento.JOIN_CADASTRO_1002_V2.name(), parametros);
    }

    /**
     * Takes the field named by getNomeCampo from the row and asks the factory singleton for an
     * error or a warning. Both kinds carry the message enum name as id and the given expected
     * value.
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
     * Registration-side join field, used by subclasses as CAMPO_CAD.
     */
    protected abstract String getCampoCadastro();

    /**
     * Reference-side join field, used by subclasses as CAMPO_REF.
     */
    protected abstract String getCampoReferencia();

    protected abstract String getNomeCampo();

    /**
     * Its enum name becomes the inconsistency message id.
     */
    protected abstract MensagensValidador getMensagem();

    /**
     * These rules add no extra fields to the message.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
