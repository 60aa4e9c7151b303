/*
 * Runs the REGRA_OBRIGATORIO_M210_ALIQ_DIFERENCIADA query at most twice, with REG bound to the
 * metadata id and OP set first to an empty string, then to "NOT". If the first run returns any
 * row, nothing is reported. Only when the first run is empty does the method rerun with OP = "NOT"
 * and turn each row of that second result into an error. A finally block closes whichever iterator
 * is still open, including the first one when it had rows.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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
import java.util.Arrays;
import java.util.List;

public class RegraObrigatorioM210AliqDiferenciada extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        IIteradorRegistro registros = null;
        try {
            // REG is bound to the id of the metadata being validated.
            parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
            // OP must stay at index 1 of the list, because the second run changes it there by
            // position.
            parametros.add(new ParametroCampoValor("OP", ""));
            
            registros = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_OBRIGATORIO_M210_ALIQ_DIFERENCIADA.toString(), parametros);
            // This is an existence check only: a single row from the first run skips everything
            // else, and those rows are never read. The first iterator is closed before its
            // variable is replaced, because the finally block sees only the last iterator
            // assigned.
            if (!registros.hasNext()) {
            	registros.fechar();
            	// Changes the same parameter object in place, so the second query runs with REG
            	// unchanged and OP = "NOT".
            	parametros.get(1).setValor("NOT");
            	
            	registros = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_OBRIGATORIO_M210_ALIQ_DIFERENCIADA.toString(), parametros);
            	for (Registro registro : registros) {
            		inconsistencias.add(getInconsistencia(registro));
                }
                registros.fechar();
			}
            
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        } finally {
			// Closes an iterator still open when the try exits; isFechado avoids a second close
			// after the explicit ones above.
			if (registros != null && !registros.isFechado()) {
				try {
					registros.fechar();
				} catch (ExcecaoAcessoPersistencia e) {
					// A failure while closing is rethrown as ExcecaoValidacao.
					throw new ExcecaoValidacao(e);
				}
			}
		}
        
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registroComErro) {

        // Unlike the other rules, this error is built from the record id and its metadata id, with
        // the metadata id also passed as the single message argument, rather than from the
        // Registro and a Campo.
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_M210_ALIQ_DIFERENCIADA.name(),
                registroComErro.getId(), registroComErro.getMetadadosRegistro().getId(),
                Arrays.asList(new String[]{registroComErro.getMetadadosRegistro().getId()}));

    }

    /**
     * No additional message fields are supplied; this returns null rather than an empty array.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
