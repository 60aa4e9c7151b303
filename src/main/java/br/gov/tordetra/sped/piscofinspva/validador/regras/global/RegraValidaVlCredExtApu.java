/*
 * Reports as errors on VL_CRED_EXT_APU the rows that a named query returns once all records have
 * been read. validarRegistro decides from the record id whether it handles the PIS set (id 1100
 * with 1101 and 1102) or the COFINS set (any other id, with 1501 and 1502). It stores that choice
 * in is1100 and binds the ids as query parameters. getInconsistencia reads is1100 again to fill
 * the message, so it relies on validarRegistro having run first on the same instance.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.comum.util.UtilString;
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

/**
 * Regra GLOBAL para validar a contabilizacao de campos.
 */


public class RegraValidaVlCredExtApu extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros { //NOPMD

    /**
     * Set by validarRegistro on each call and read by getInconsistencia. It is false before the
     * first call, which selects the COFINS labels.
     */
    private boolean is1100 = false;

    /*
     * (non-Javadoc)
     *
     * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros
     * #validarRegistro(br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro)
     */
    @Override
    public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        final IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

        // For example, id 1100 gives true and the PIS set 1101/1102; any other id gives false and
        // the COFINS set 1501/1502.
        is1100 = "1100".equals(metadadosRegistro.getId());

        // The four named parameters give the query the top record id, the two related ids and the
        // tax label. All of them except the first follow is1100.
        parametros.add(new ParametroCampoValor("AVO", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("PAI", is1100 ? "1101" : "1501"));
        parametros.add(new ParametroCampoValor("FILHO", is1100 ? "1102" : "1502"));
        parametros.add(new ParametroCampoValor("PISCOFINS", is1100 ? "PIS" : "COFINS"));

        try {
            // Pesquisa os registros sem referencia
            final IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
                    EnumQueries.REGRA_VALIDA_VL_CRED_EXT_APU.toString(), parametros);

            // Each returned row becomes one error; an empty result gives an empty list.
            for (final Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }

            // Fecha o cursor para limpar as variaveis
            registrosSemReferencia.fechar();
        } catch (final ExcecaoAcessoPersistencia e) {
            // Persistence failures during the query or the iteration are rethrown as
            // ExcecaoValidacao.
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    /*
     * (non-Javadoc)
     *
     * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros
     * #getInconsistencia(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
     */
    public Inconsistencia getInconsistencia(final Registro registro) {
        final String idMsg = MensagensValidador.MSG_VALIDA_VL_CRED_EXT_APU.name();
        final Campo campo = registro.getCampo("VL_CRED_EXT_APU");
        // The row's first field holds the expected value. '.' becomes ',' (e.g. 98.5 becomes 98,5)
        // before UtilString.formataBigDecimal receives it with 2 as its second argument.
        final String valorEsperado = registro.getCampo(0).getValor().replace('.', ',');
        final List<String> parametros = new ArrayList<String>();
        // The three message parameters are the tax label and the two related record ids, in that
        // order. They follow is1100 as set by the latest validarRegistro call.
        parametros.add(is1100 ? "PIS" : "COFINS");
        parametros.add(is1100 ? "1101" : "1501");
        parametros.add(is1100 ? "1102" : "1502");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.formataBigDecimal(valorEsperado, 2), parametros);
    }

    /*
     * (non-Javadoc)
     *
     * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros#getOutrosCamposMsg()
     */
    public String[] getOutrosCamposMsg() { // NOPMD
        // Returns null, so no extra field names are given for the message.
        return null;
    }

}
