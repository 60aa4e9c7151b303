/*
 * Checks, and in generation mode corrects, a computed value field of a credit register by running
 * the REGRA_CREDITO query once per credit code from getListaCodCred. validarRegistro and
 * gerarRegistro both go through pesquisarInconsistencias, which returns early for sessions where
 * isAtividadeImobiliaria or isExclusivamenteCumulativo holds. Otherwise every row the search
 * returns counts as a mismatch. In validation each row becomes an ERRO inconsistency in the
 * inconsistencias field. In generation the stored record is reloaded and its field overwritten
 * with the row's VALOR_ESPERADO. executarPesquisa sets the tax and the credit code on the rule
 * before it builds the query parameters.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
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

public abstract class RegraApuracaoCreditoValor1002V1Abstrata extends RegraApuracaoCredito1002V1Abstrata implements IGeradorAoTerminarLeituraDeTodosRegistros {

    /**
     * Holds the results of the current validarRegistro call; it is rebuilt at each call and only
     * written in VALIDAR mode.
     */
    private List<Inconsistencia> inconsistencias;

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // A fresh list per call keeps earlier registers' results out of this return.
        // pesquisarInconsistencias in VALIDAR mode adds to this list, so the list must be set
        // before that call.
        inconsistencias = new ArrayList<Inconsistencia>();
        try {
            pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures are wrapped in ExcecaoValidacao, the only checked exception
            // this method declares.
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
        pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
    }

    public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
        // Either early return skips every search, so validation returns an empty list and
        // generation changes nothing.
        if (isAtividadeImobiliaria(sessao)) {
            return;
        }

        if (isExclusivamenteCumulativo(sessao)) {
            return;
        }

        for (String codCred : getListaCodCred()) {
            IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);
            try {
                // The finally below closes the iterator for this credit code even when building an
                // inconsistency or updating a field throws.
                for (Registro registro : registros) {
                    if (gerarValidar == EnumGerarValidar.VALIDAR) {
                        inconsistencias.add(getInconsistencia(registro, getTipoInconsistencia(), getValorEsperado(registro)));
                    } else if (gerarValidar == EnumGerarValidar.GERAR) {
                        // The search row only carries the computed VALOR_ESPERADO. The record to
                        // change is loaded by its id, and the field named by getNomeCampo is
                        // overwritten with that value.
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
        // M105 selects PIS and any other register id selects COFINS. This and the credit code are
        // set before the parameters below are read from the rule's getters.
        setPisCofins(metadadosRegistro.getId().equals("M105") ? PIS : COFINS);
        setCodCred(codCred);

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("PC", getPisCofins()));
        parametros.add(new ParametroCampoValor("CAMPO", getNomeCampo()));
        parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro.getMetadadosRegistroPai().getId(), metadadosRegistro.getId(), false)));
        // The register list is built from the conditions ApuracaoCredito holds for this credit
        // code.
        parametros.add(new ParametroCampoValor("REGISTROS", getRegistrosCompleto(ApuracaoCredito.getCondicoesPorCodCred(codCred))));
        parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes()));

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CREDITO.name(), parametros);
    }

    @Override
    protected String getValorEsperado(Registro registro) {
        // Gives the expected value a decimal comma, e.g. 1234.56 becomes 1234,56; every dot in the
        // text is replaced.
        return registro.getCampo("VALOR_ESPERADO").getValor().replace('.', ',');
    }

    @Override
    protected EnumTipoInconsistencia getTipoInconsistencia() {
        return EnumTipoInconsistencia.ERRO;
    }

}
