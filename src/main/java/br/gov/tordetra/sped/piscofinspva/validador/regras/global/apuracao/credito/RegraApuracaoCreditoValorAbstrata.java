/*
 * Finds, and in generation mode overwrites, wrong computed credit values using the REGRA_CREDITO
 * query, run once per credit code returned by getListaCodCred. validarRegistro collects results
 * and gerarRegistro applies them, both through pesquisarInconsistencias. That method returns
 * immediately when isAtividadeImobiliaria or isExclusivamenteCumulativo holds for the session.
 * Each row from the search becomes an ERRO inconsistency in validation. In generation, its
 * VALOR_ESPERADO is written into the field named by getNomeCampo on the stored record.
 * executarPesquisa sets the tax and credit code on the rule before building the parameters from
 * its getters.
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

public abstract class RegraApuracaoCreditoValorAbstrata extends RegraApuracaoCreditoAbstrata implements IGeradorAoTerminarLeituraDeTodosRegistros {

    /**
     * Results of the current validarRegistro call; only VALIDAR mode adds to it.
     */
    private List<Inconsistencia> inconsistencias;

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // Recreated per call so each register's result stands alone. pesquisarInconsistencias
        // relies on it existing in VALIDAR mode.
        inconsistencias = new ArrayList<Inconsistencia>();
        try {
            pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
        } catch (ExcecaoAcessoPersistencia e) {
            // The checked persistence exception is converted to the validation exception the
            // caller expects.
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
        pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
    }

    public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
        // No search runs when either check holds, so the result list stays empty and nothing is
        // generated.
        if (isAtividadeImobiliaria(sessao)) {
            return;
        }

        if (isExclusivamenteCumulativo(sessao)) {
            return;
        }

        for (String codCred : getListaCodCred()) {
            IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);
            try {
            // The finally closes the iterator whether the loop completes or a row's handling
            // throws.
            for (Registro registro : registros) {
                if (gerarValidar == EnumGerarValidar.VALIDAR) {
                    inconsistencias.add(getInconsistencia(registro, getTipoInconsistencia(), getValorEsperado(registro)));
                } else if (gerarValidar == EnumGerarValidar.GERAR) {
                    // The row from the search supplies only the expected value. The real record is
                    // reloaded by id, and its field is overwritten.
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
        // PIS for register M105, COFINS for any other. It is set with the credit code before the
        // getters below fill the parameters.
        setPisCofins(metadadosRegistro.getId().equals("M105") ? PIS : COFINS);
        setCodCred(codCred);

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("PC", getPisCofins()));
        parametros.add(new ParametroCampoValor("CAMPO", getNomeCampo()));
        parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro.getMetadadosRegistroPai().getId(), metadadosRegistro.getId(), false)));
        // The register list comes from ApuracaoCredito's conditions for the current credit code.
        parametros.add(new ParametroCampoValor("REGISTROS", getRegistrosCompleto(ApuracaoCredito.getCondicoesPorCodCred(codCred))));
        parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes()));


        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CREDITO.name(), parametros);
    }

    @Override
    protected String getValorEsperado(Registro registro) {
        // Writes the expected value with a decimal comma, e.g. 7.5 becomes 7,5.
        return registro.getCampo("VALOR_ESPERADO").getValor().replace('.', ',');
    }

    @Override
    protected EnumTipoInconsistencia getTipoInconsistencia() {
        return EnumTipoInconsistencia.ERRO;
    }

}
