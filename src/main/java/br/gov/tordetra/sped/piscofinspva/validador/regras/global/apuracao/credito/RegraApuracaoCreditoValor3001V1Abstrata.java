/*
 * Validates, or in generation mode rewrites, a computed credit value field with one search per
 * credit code from getListaCodCred. Both entry points first call obtemApuracaoCredito and then
 * share pesquisarInconsistencias. That method stops for sessions where isAtividadeImobiliaria or
 * isExclusivamenteCumulativo holds, and otherwise treats each returned row as a mismatch.
 * executarPesquisa adds the three common parameters itself. The rest come from the overridable
 * preencheParametrosEspecificos, and the query name comes from the overridable getQuery. The
 * expected value is rounded to the target field's decimal places with HALF_EVEN before being
 * written with a decimal comma; any failure there yields an empty string.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public abstract class RegraApuracaoCreditoValor3001V1Abstrata extends RegraApuracaoCredito3001V1Abstrata implements IGeradorAoTerminarLeituraDeTodosRegistros {

    /**
     * Holds results for the running validarRegistro call only; it is filled in VALIDAR mode.
     */
    private List<Inconsistencia> inconsistencias;

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // Runs before any search, so apuracaoCredito is set up by the time
        // preencheParametrosEspecificos reads it. Generation keeps the same order.
        obtemApuracaoCredito();
        inconsistencias = new ArrayList<Inconsistencia>();
        try {
            pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
        obtemApuracaoCredito();
        pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
    }

    public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
        // Either check returning true skips all searches: an empty list for validation, no updates
        // for generation.
        if (isAtividadeImobiliaria(sessao)) {
            return;
        }

        if (isExclusivamenteCumulativo(sessao)) {
            return;
        }

        for (String codCred : getListaCodCred()) {
            IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);
            try {
                // The finally closes this credit code's iterator even when a row's processing
                // throws.
                for (Registro registro : registros) {
                    if (gerarValidar == EnumGerarValidar.VALIDAR) {
                        inconsistencias.add(getInconsistencia(registro, getTipoInconsistencia(), getValorEsperado(registro)));
                    } else if (gerarValidar == EnumGerarValidar.GERAR) {
                        // The result row holds VALOR_ESPERADO. The persisted record is reloaded by
                        // id, and its field named by getNomeCampo is overwritten.
                        Registro registroIncorreto = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, registro.getId());
                        persistencia.getRegistroDAO().atualizarCampo(registroIncorreto, getNomeCampo(), getValorEsperado(registro));
                    }
                }
            } finally {
                registros.fechar();
            }
        }
    }

    public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String codCred) throws ExcecaoAcessoPersistencia {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // M105 selects PIS and any other register id selects COFINS. The tax and credit code are
        // set before getPisCofins and the parameter hooks read the rule's state.
        setPisCofins(metadadosRegistro.getId().equals("M105") ? PIS : COFINS);
        setCodCred(codCred);

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("PC", getPisCofins()));
        parametros.add(new ParametroCampoValor("CAMPO", getNomeCampo()));

        // Subclasses can replace or extend the remaining parameters through this hook; the list
        // already holds REG, PC and CAMPO.
        preencheParametrosEspecificos(metadadosRegistro, codCred, parametros);

        registroDAO = persistencia.getRegistroDAO();
        return registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
    }

    /**
     * Default parameters: the parent join, the register list and conditions for this credit code,
     * and two optional SQL fragments.
     */
    protected void preencheParametrosEspecificos(MetadadosRegistro metadadosRegistro, String codCred, List<ParametroCampoValor> parametros) {

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro.getMetadadosRegistroPai().getId(), metadadosRegistro.getId(), false)));
        // Unlike the other credit rules, conditions are read from the apuracaoCredito instance
        // prepared by obtemApuracaoCredito.
        parametros.add(new ParametroCampoValor("REGISTROS", getRegistrosCompleto(apuracaoCredito.getCondicoesPorCodCred(codCred))));
        // The conditions are built from the credit code, the tax already set in executarPesquisa,
        // and the persistence layer.
        parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCred, getPisCofins(), persistencia)));
        // Each fragment is loaded by name with no parameters only when possuiCondicaoCodItem is
        // true; otherwise its placeholder becomes an empty string.
        parametros.add(new ParametroCampoValor("JOIN_CRED_NCM_MONO_UNID", possuiCondicaoCodItem ? registroDAO.getSql(EnumApuracao.CRED_NCM_MONO_UNID.name(), new ArrayList<ParametroCampoValor>()) : ""));
        parametros.add(new ParametroCampoValor("COUNT_NCM_GRUPO_7", possuiCondicaoCodItem ? registroDAO.getSql(EnumApuracao.CRED_COUNT_NCM_GRUPO_7.name(), new ArrayList<ParametroCampoValor>()) : ""));
    }

    /**
     * The default query name; subclasses may override it to run another query with the same
     * parameters.
     */
    protected String getQuery() {
        return EnumQueries.REGRA_CREDITO_1002_V2.name();
    }

    @Override
    protected String getValorEsperado(Registro registro) {
        try {
            // The scale comes from the metadata of the field being corrected, so the expected
            // value matches its declared decimal places.
            int casasDecimais = registro.getCampo(getNomeCampo()).getMetadadosCampo().getCasasDecimais();
            // HALF_EVEN rounds ties to the even digit: with 2 places, 10.125 becomes 10.12 and
            // 10.135 becomes 10.14. The result is then written as 10,12 or 10,14.
            return String.valueOf(UtilString.converteToBigDecimal(registro.getCampo("VALOR_ESPERADO").getValor()).setScale(casasDecimais, RoundingMode.HALF_EVEN)).replace('.', ',');
        } catch (Exception e) {
            // A missing field, missing metadata or an unparseable value gives an empty expected
            // value instead of an exception.
            return "";
        }
    }

    @Override
    protected EnumTipoInconsistencia getTipoInconsistencia() {
        return EnumTipoInconsistencia.ERRO;
    }

    @Override
    protected String getCampoCadastro() {
        return null;
    }

    @Override
    protected String getCampoReferencia() {
        return null;
    }

    @Override
    protected String getRegistroCadastro() {
        return null;
    }

}
