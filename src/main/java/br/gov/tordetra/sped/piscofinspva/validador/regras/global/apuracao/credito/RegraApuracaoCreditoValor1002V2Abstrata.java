/*
 * Validates, or in generation mode rewrites, a computed credit value field using the
 * REGRA_CREDITO_1002_V2 query, run once for each credit code from getListaCodCred. Both entry
 * points delegate to pesquisarInconsistencias, which does nothing when isAtividadeImobiliaria or
 * isExclusivamenteCumulativo holds for the session. Each returned row is treated as a wrong value.
 * In validation it is turned into an ERRO inconsistency. In generation it is copied into the
 * stored record. executarPesquisa adds two optional SQL fragments when possuiCondicaoCodItem is
 * set, and the conditions are taken from ApuracaoCredito1002V2. The three lookup hooks inherited
 * from the base class return null here.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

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

import java.util.ArrayList;
import java.util.List;

public abstract class RegraApuracaoCreditoValor1002V2Abstrata extends RegraApuracaoCredito1002V2Abstrata implements IGeradorAoTerminarLeituraDeTodosRegistros {

    /**
     * Holds results only for the validarRegistro call in progress; generation never touches it.
     */
    private List<Inconsistencia> inconsistencias;

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // Reset on every call so results do not carry over between registers. VALIDAR mode below
        // needs the list to exist first.
        inconsistencias = new ArrayList<Inconsistencia>();
        try {
            pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence errors are rethrown as the validation exception this method declares.
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
        pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
    }

    public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
        // When either check holds, no query runs at all: validation yields an empty list and
        // generation writes nothing.
        if (isAtividadeImobiliaria(sessao)) {
            return;
        }

        if (isExclusivamenteCumulativo(sessao)) {
            return;
        }

        for (String codCred : getListaCodCred()) {
            IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);
            try {
                // The iterator is closed in the finally even if an inconsistency or an update
                // fails partway through the rows.
                for (Registro registro : registros) {
                    if (gerarValidar == EnumGerarValidar.VALIDAR) {
                        inconsistencias.add(getInconsistencia(registro, getTipoInconsistencia(), getValorEsperado(registro)));
                    } else if (gerarValidar == EnumGerarValidar.GERAR) {
                        // The query row provides VALOR_ESPERADO, while the persisted record is
                        // fetched by id so that the field named by getNomeCampo can be updated in
                        // place.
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
        // Register M105 maps to PIS and every other id maps to COFINS. The tax and credit code are
        // stored on the rule before the parameter list is filled from its getters.
        setPisCofins(metadadosRegistro.getId().equals("M105") ? PIS : COFINS);
        setCodCred(codCred);

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("PC", getPisCofins()));
        parametros.add(new ParametroCampoValor("CAMPO", getNomeCampo()));
        parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro.getMetadadosRegistroPai().getId(), metadadosRegistro.getId(), false)));
        // Conditions for this credit code come from ApuracaoCredito1002V2.
        parametros.add(new ParametroCampoValor("REGISTROS", getRegistrosCompleto(ApuracaoCredito1002V2.getCondicoesPorCodCred(codCred))));
        parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes()));
        // When possuiCondicaoCodItem is true, the named SQL fragment is fetched with an empty
        // parameter list and inserted. When it is false, the placeholder gets an empty string. The
        // same holds for the next line.
        parametros.add(new ParametroCampoValor("JOIN_CRED_NCM_MONO_UNID", possuiCondicaoCodItem ? registroDAO.getSql(EnumApuracao.CRED_NCM_MONO_UNID.name(), new ArrayList<ParametroCampoValor>()) : ""));
        parametros.add(new ParametroCampoValor("COUNT_NCM_GRUPO_7", possuiCondicaoCodItem ? registroDAO.getSql(EnumApuracao.CRED_COUNT_NCM_GRUPO_7.name(), new ArrayList<ParametroCampoValor>()) : ""));

        registroDAO = persistencia.getRegistroDAO();
        return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CREDITO_1002_V2.name(), parametros);
    }

    @Override
    protected String getValorEsperado(Registro registro) {
        // Converts the dot in the computed value to a comma, e.g. 50.00 becomes 50,00.
        return registro.getCampo("VALOR_ESPERADO").getValor().replace('.', ',');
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
