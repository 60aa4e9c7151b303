/*
 * Reports as errors on VL_CRED_EXT_APU the rows returned by the query named
 * REGRA_VALIDA_VL_CRED_EXT_APU_3001_V1, run after all records are read. validarRegistro picks the
 * PIS set (id 1100, related ids 1101 and 1102) or the COFINS set (any other id, 1501 and 1502),
 * records that choice in is1100 and binds it into four query parameters. getInconsistencia reads
 * the same flag to build its message, so validarRegistro must run first on the same instance.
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
 *
 */
public class RegraValidaVlCredExtApu1003V2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros { //NOPMD

    /**
     * Instance state that validarRegistro sets and getInconsistencia reads. Until the first
     * validarRegistro call it stays false, which yields the COFINS labels.
     */
    private boolean is1100 = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        final IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

        // Only the exact id 1100 counts as PIS; every other id is handled as COFINS.
        is1100 = "1100".equals(metadadosRegistro.getId());

        // Binds the top record id, the two related record ids and the tax label for the query.
        parametros.add(new ParametroCampoValor("AVO", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("PAI", is1100 ? "1101" : "1501"));
        parametros.add(new ParametroCampoValor("FILHO", is1100 ? "1102" : "1502"));
        parametros.add(new ParametroCampoValor("PISCOFINS", is1100 ? "PIS" : "COFINS"));

        // Any ExcecaoAcessoPersistencia from the search or the iteration is converted into
        // ExcecaoValidacao below.
        try {
            // Pesquisa os registros sem referencia
            final IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
                                                                                           EnumQueries.REGRA_VALIDA_VL_CRED_EXT_APU_3001_V1.toString(),
                                                                                           parametros);

            // One error per returned row; with no rows the list stays empty.
            for (final Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }

            // Fecha o cursor para limpar as variaveis
            registrosSemReferencia.fechar();
        } catch (final ExcecaoAcessoPersistencia e) {
            // Wrapping keeps the persistence exception type out of the validator interface.
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    /**
     * {@inheritDoc}
     */
    public Inconsistencia getInconsistencia(final Registro registro) {
        final String idMsg = MensagensValidador.MSG_VALIDA_VL_CRED_EXT_APU.name();
        final Campo campo = registro.getCampo("VL_CRED_EXT_APU");
        // The expected value is the row's first field with '.' turned into ','. For example, 42.3
        // becomes 42,3 and is then passed to UtilString.formataBigDecimal with 2.
        final String valorEsperado = registro.getCampo(0).getValor().replace('.', ',');
        final List<String> parametros = new ArrayList<String>();
        // The message parameters are the tax label and then the two related ids, taken from is1100
        // as left by the last validarRegistro call.
        parametros.add(is1100 ? "PIS" : "COFINS");
        parametros.add(is1100 ? "1101" : "1501");
        parametros.add(is1100 ? "1102" : "1502");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.formataBigDecimal(valorEsperado, 2), parametros);
    }

    /**
     * {@inheritDoc}
     */
    public String[] getOutrosCamposMsg() { // NOPMD
        // Returns null; the rule adds no other field names to its messages.
        return null;
    }

}
