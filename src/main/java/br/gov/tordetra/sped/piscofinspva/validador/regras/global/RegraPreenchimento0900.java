/*
 * Runs the stored query REGRA_PREENCHIMENTO_0900 with no parameters once all records are read, and
 * raises a warning for each returned record. The warning message gets one parameter: the record's
 * first field, read as a SPED date and rewritten with slashes by UtilData.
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
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

public class RegraPreenchimento0900 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	public String[] getOutrosCamposMsg() {
		// Returns an empty array, so no extra field names are offered for the message.
		return new String[]{};
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_PREENCHIMENTO_0900.toString(), Collections.emptyList());
			// The inner try closes the iterator in finally, so it is released when the loop ends
			// and also when a date fails to parse or a persistence error is thrown.
			try {
			for (Registro registro : registros) {
				// Built from the record id and metadata id rather than from a field, so the
				// warning refers to the record as a whole.
				Inconsistencia i = FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_PREENCHIMENTO_0900.name(), registro.getId(), registro.getMetadadosRegistro().getId());
				// Field 0 must hold a date in SPED format; the converted text becomes the only
				// message parameter.
				i.setParametrosMensagem(Arrays.asList(
						UtilData.converteDateParaDataComBarras(
								UtilData.converterDataSped2Date(
										registro.getCampo(0).getValor())
										)
									)
						);
				inconsistencias.add(i);
			}
			} finally {
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are rethrown as ExcecaoValidacao.
			throw new ExcecaoValidacao(e);
		} catch (ParseException e) {
			// A date that cannot be parsed ends the loop. The exception is logged at INFO, and the
			// warnings gathered up to that record are returned.
			LoggerSistema.getLogger().log(Level.INFO, e.getMessage(), e);
		}
		return inconsistencias;
	}

	
}
