/*
 * Reports one parent-level error for each record that a named query returns for the M215 or M615
 * register. The query gets two parameters: the child id, taken from the metadata, and the matching
 * parent id. Each returned Registro becomes an inconsistency through the shared factory, and
 * persistence failures are rethrown as ExcecaoValidacao. The class implements the validator
 * interface for the end of reading all records.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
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

public class RegraObrigatorioM215M615 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {


    /**
     * Returns an empty array rather than null, so callers that read it get no extra message
     * fields.
     */
    public String[] getOutrosCamposMsg() {
        return new String[0];
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        try {

            List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
            // The parent id comes from the register id: "M215" gives "M210", and any other id,
            // such as "M615", gives "M610".
            parametros.add(new ParametroCampoValor("PAI",  metadadosRegistro.getId().equals("M215")?"M210":"M610"));
            parametros.add(new ParametroCampoValor("FILHO", metadadosRegistro.getId()));

            IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(
                    metadadosRegistro,
                    EnumQueries.REGRA_OBRIGATORIO_M215_M615.toString(),
                    parametros
            );

            for (Registro registro : registros) {
                // The error is tied to the parent of the returned record and uses the returned
                // record's own register id, not the id from the metadata.
                inconsistencias.add(
                        FabricaInconsistencia.getSingleton().getErroPai(
                                MensagensValidador.MSG_OBRIGATORIO_M215_M615.name(),
                                registro,
                                registro.getMetadadosRegistro().getId())
                );
            }
            // The iterator is closed only after the loop has consumed every record.
            registros.fechar();

        } catch (ExcecaoAcessoPersistencia e) {
            // Wraps the persistence failure so callers only have to handle the validator exception
            // type.
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }
}
