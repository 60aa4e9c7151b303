/*
 * Runs a stored query once all records are read and turns every returned row into a finding on
 * VL_TOT_DED_ESP. validarRegistro opens the iterator from the record DAO, walks it, and closes it
 * in a finally block, so the cursor is released even if building a finding throws. Rows whose
 * DT_INI is not earlier than the fixed date literal become errors, and older rows become warnings.
 * A persistence failure reaches the caller as ExcecaoValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraValidaVlTotDedEsp extends ValidadorAbstrato
		implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// Stays empty when the query returns no rows, so the caller gets an empty list, not null.
		List<Inconsistencia> nomesInvalidos = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registroVlrTotDedEspIncorreto = 
					registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_TOT_DED_ESP.toString(), Collections.emptyList());
			try {
				for (Registro registroVlrTotDedEspIncorretoTemp : registroVlrTotDedEspIncorreto) {
					// The result of data1MaiorIgualData2 picks the severity: true gives an error,
					// false a warning. Both carry the same message id, field and expected value.
					if (UtilData.data1MaiorIgualData2(
							registroVlrTotDedEspIncorretoTemp.getCampo("DT_INI").getValor(), "01042014")) {
						// Column 0 of the query row holds the expected value. Swapping the dot for
						// a comma turns, for example, 1234.56 into 1234,56 for the message.
						nomesInvalidos.add(FabricaInconsistencia.getSingleton().getErro(
								MensagensValidador.MSG_VALIDA_VL_TOT_DED_ESP.name(), registroVlrTotDedEspIncorretoTemp,
								registroVlrTotDedEspIncorretoTemp.getCampo("VL_TOT_DED_ESP"),
								registroVlrTotDedEspIncorretoTemp.getCampo(0).getValor().replace('.', ',')));
					} else {
						nomesInvalidos.add(FabricaInconsistencia.getSingleton().getAdvertencia(
								MensagensValidador.MSG_VALIDA_VL_TOT_DED_ESP.name(), registroVlrTotDedEspIncorretoTemp,
								registroVlrTotDedEspIncorretoTemp.getCampo("VL_TOT_DED_ESP"),
								registroVlrTotDedEspIncorretoTemp.getCampo(0).getValor().replace('.', ',')));
					}
				}
			} finally {
				registroVlrTotDedEspIncorreto.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return nomesInvalidos;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
