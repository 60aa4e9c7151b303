/*
 * Validates a whole register type at once rather than individual registers. For each field whose
 * data source is a TabelaExterna with a non-empty "tabela" parameter, it runs the
 * REGRA_EXISTE_CODIGO_TABELA query. The query is parameterized by register id, field id and table
 * name. Every register the query returns is reported as one inconsistency on that field, so the
 * query's result set defines which values are invalid.
 */
package br.gov.tordetra.sped.piscofinspva.validador.datasource;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.datasource.IDataSource;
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
import java.util.Map;

public class ValidadorValoresValidosDSPisCofinsGlobal extends ValidadorAbstrato implements
    IValidadorAoTerminarLeituraDeTodosRegistros
{

    /**
     * Returns null, so no extra fields are added to the messages.
     */
    @Override
    public String[] getOutrosCamposMsg()
    {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao
    {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Os valores dos campos são conferidos contra as tabelas externas por meio de uma query SQL

        IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
        // The same query text is reused for every field; only the three parameters change between
        // runs.
        String query = EnumQueries.REGRA_EXISTE_CODIGO_TABELA.toString();

        for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos())
        {
            // Busca apenas datasources que possuem valores válidos
            if (metadadosCampo.getMetadadosValorValido() != null
                && metadadosCampo.getMetadadosValorValido().getDataSource() != null)
            {

                // Sources that are not TabelaExterna, including persistence data sources, are
                // ignored by this validator.
                IDataSource ds = (IDataSource) this.fabricaObjetos.getInstanciaPorId(metadadosCampo.getMetadadosValorValido()
                    .getDataSource());

                // devem ser avaliados apenas data sources do tipo externo
                if (ds instanceof TabelaExterna)
                {
                    // Obter tabela do campo
                    String nomeTabela = "";
                    // A missing parameter map, or a null or empty "tabela" entry, skips the field
                    // without any error.
                    Map<String, Object> configuracoes = ds.getParametros();
                    if (configuracoes != null)
                    {
                        nomeTabela = (String) configuracoes.get("tabela");

                        if (!(nomeTabela == null || nomeTabela.equals("")))
                        {
                            List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
                            // For each field the query receives REG as the register type id, CAMPO
                            // as the field id and TABELA as the configured table name.
                            parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
                            parametros.add(new ParametroCampoValor("CAMPO", metadadosCampo.getId()));
                            parametros.add(new ParametroCampoValor("TABELA", nomeTabela));

                            try
                            {
                                IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, query,
                                    parametros);

                                // Each returned register is reported with the field looked up by
                                // id. A query returning three registers for one field therefore
                                // adds three inconsistencies.
                                for (Registro registro : registros)
                                {

                                    Campo campo = registro.getCampo(metadadosCampo.getId());

                                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
                                        ds.getCodigoMensagem(), registro, campo, null));
                                }
                                // The iterator is closed once all returned registers have been
                                // reported.
                                registros.fechar();
                            } catch (ExcecaoAcessoPersistencia e)
                            {
                                // A persistence error stops the validation, since the field
                                // could not be checked.
                                throw new ExcecaoValidacao(e);
                            }

                        }
                    }

                }

            }
        }
        // Holds the errors from every qualifying field of the register type, in field order.
        return inconsistencias;
    }
}
