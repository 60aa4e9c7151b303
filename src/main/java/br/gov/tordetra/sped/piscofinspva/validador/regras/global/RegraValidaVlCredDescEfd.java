/*
 * Runs a named database query once all records have been read and reports each row it returns as
 * an error on the VL_CRED_DESC_EFD field. validarRegistro first reads COD_INC_TRIB from the
 * Registro0110 object kept in the session, and it queries only when that code is "1" or "3". It
 * then binds the record id, a paired M record id and a tolerance symbol as query parameters. Each
 * row goes through getInconsistencia, which takes the row's first field as the expected value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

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
 * Regra GLOBAL para validar o campo VL_CRED_DESC_EFD em relacao a uma pesquisa SQL.
 */


public class RegraValidaVlCredDescEfd extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {        //NOPMD

    /*
     * (non-Javadoc)
     *
     * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros
     * #validarRegistro(br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro)
     */
    @Override
    public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // This list is returned as is; it stays empty when the code test fails or the query
        // returns no rows.
        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        final IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

        // The 0110 record comes from the session rather than from the query. When it is absent,
        // the fallback matches neither accepted code, so no query runs and the method returns an
        // empty list.
        final Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110");
        final String codIncTrib = registro0110 == null ? "" : registro0110.getCampo("COD_INC_TRIB").getValor();

        if ("1".equals(codIncTrib) || "3".equals(codIncTrib)) {
            // Pesquisa os registro no banco de dados usando uma query
            try {
                final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
                // Only id 1100 pairs with M100; any other id pairs with M500.
                final String regB = "1100".equals(metadadosRegistro.getId()) ? "M100" : "M500";
                parametros.add(new ParametroCampoValor("REGA", metadadosRegistro.getId()));
                parametros.add(new ParametroCampoValor("REGB", regB));
                // Binds the comparator symbol of EnumComparadores.TOLERANCIA under the name
                // TOLERANCIA, for the named query to use.
                parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadores.TOLERANCIA.getSimboloComparador()));

                // Runs the query registered under REGRA_VALIDA_VL_CRED_DESC_EFD with the three
                // named parameters, and treats every row it yields as a divergence.
                final IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_CRED_DESC_EFD.toString(),
                        parametros);

                for (final Registro registro : registros) {
                    inconsistencias.add(getInconsistencia(registro));
                }

                // The iterator is closed after every row has become an inconsistency.
                registros.fechar();
            } catch (final ExcecaoAcessoPersistencia e) {
                // Wraps the persistence failure so that callers only deal with ExcecaoValidacao.
                throw new ExcecaoValidacao(e);
            }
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
        final String idMsg = MensagensValidador.MSG_VALIDA_VL_CRED_DESC_EFD.name();
        final Campo campo = registro.getCampo("VL_CRED_DESC_EFD");
        // The row's first field carries the expected value. Its decimal point becomes a comma
        // before it goes into the error message, e.g. 1500.75 becomes 1500,75.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor().replace('.', ','));
    }

    /*
     * (non-Javadoc)
     *
     * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros#getOutrosCamposMsg()
     */
    public String[] getOutrosCamposMsg() { // NOPMD
        // Returns null, so this rule supplies no extra field names.
        return null;
    }
}
