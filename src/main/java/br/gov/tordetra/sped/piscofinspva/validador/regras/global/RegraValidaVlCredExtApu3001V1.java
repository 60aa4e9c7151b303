/*
 * Reports as errors on VL_CRED_EXT_APU the rows returned by the query named
 * REGRA_VALIDA_VL_CRED_EXT_APU_3001_V1, run after all records have been read. validarRegistro
 * chooses from the record id between the PIS set (1100, 1101, 1102) and the COFINS set (any other
 * id, 1501, 1502). It keeps the choice in is1100 and binds the ids and the tax label as
 * parameters. getInconsistencia uses that same flag to label each error, so it depends on
 * validarRegistro running first on this instance.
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


public class RegraValidaVlCredExtApu3001V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros { //NOPMD

    /**
     * Links the two methods: validarRegistro writes it and getInconsistencia reads it. Its initial
     * false selects COFINS if getInconsistencia runs before any validation.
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

        // True only when the id is exactly 1100. Any other id, including an unexpected one, falls
        // to the COFINS set.
        is1100 = "1100".equals(metadadosRegistro.getId());

        // The first parameter is the record id itself; the next three follow is1100, e.g. 1101,
        // 1102 and PIS when it is true.
        parametros.add(new ParametroCampoValor("AVO", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("PAI", is1100 ? "1101" : "1501"));
        parametros.add(new ParametroCampoValor("FILHO", is1100 ? "1102" : "1502"));
        parametros.add(new ParametroCampoValor("PISCOFINS", is1100 ? "PIS" : "COFINS"));

        // Persistence errors from the query or from reading rows end up as ExcecaoValidacao.
        try {
            // Pesquisa os registros sem referencia
            final IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
                    EnumQueries.REGRA_VALIDA_VL_CRED_EXT_APU_3001_V1.toString(), parametros);

            // Each row the query returns is reported once; no rows means no inconsistencies.
            for (final Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }

            // Fecha o cursor para limpar as variaveis
            registrosSemReferencia.fechar();
        } catch (final ExcecaoAcessoPersistencia e) {
            // Rethrowing as ExcecaoValidacao matches the exception the validator method declares.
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
        // The row's first field is the expected value; its '.' becomes ',' (e.g. 7.25 becomes
        // 7,25) before UtilString.formataBigDecimal receives it with 2.
        final String valorEsperado = registro.getCampo(0).getValor().replace('.', ',');
        final List<String> parametros = new ArrayList<String>();
        // The message receives the tax label, then the two related record ids, in this order, all
        // derived from is1100.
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
        // Returns null, so this rule lists no other fields for the message.
        return null;
    }

}
