/*
 * Runs a query and reports a parent-level error for each returned record, with a date from that
 * record as the single message parameter. The query name sits in a protected field that
 * validarRegistro reads, so a subclass can replace it. getInconsistencia builds the error and then
 * formats the record's "datalimite" value. If that date cannot be parsed, the failure is logged
 * and the error is still returned, without the date.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

public class RegraObrigatorioProcessoTransmissaoDecadencia extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Protected and non-final, so a subclass can assign another query name before validarRegistro
     * runs.
     */
    protected String consulta = EnumQueries.REGRA_OBRIGATORIO_PROCESSO_TRANSMISSAO_DECADENCIA.toString();

    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        IIteradorRegistro registrosEncontrados;
        try {
            // Unlike the other rules, this passes null rather than an empty parameter list.
            registrosEncontrados = registroDAO.executarPesquisa(metadadosRegistro, consulta, null);

            for (Registro registro : registrosEncontrados) {
                inconsistencias.add(getInconsistencia(registro, metadadosRegistro));
            }

            registrosEncontrados.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro, MetadadosRegistro metadadosRegistro) {
        // The error targets the parent of the returned record, using the register id from the
        // metadata.
        Inconsistencia i = FabricaInconsistencia.getSingleton().getErroPai(MensagensValidador.MSG_OBRIGATORIO_PROCESSO_TRANSMISSAO_DECADENCIA.name(), registro, metadadosRegistro.getId());
        try {
            // Reads "datalimite", a column the query returns, converts it from the SPED date
            // format to a Date, then to a slash-separated string. That string is the only message
            // parameter.
            i.setParametrosMensagem(Arrays.asList(UtilData.converteDateParaDataComBarras(UtilData.converterDataSped2Date(registro.getCampo("datalimite").getValor()))));
        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and logged at INFO. Execution
            // continues, and the inconsistency keeps whatever message parameters the factory set.
            e.printStackTrace();
            LoggerSistema.getLogger().log(Level.INFO, e.getMessage(), e);
        }
        return i;
    }

    /**
     * Returns null, so no extra message fields are supplied.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
