/*
 * Reports each row returned by the VL_TOT_DED_GER query as a finding once all records have been
 * read. validarRegistro gets the iterator from the record DAO and builds one finding per row. The
 * iterator is closed in finally whether or not iteration succeeds. DT_INI decides severity: on or
 * after the fixed date literal it is an error, and earlier it is a warning.
 * ExcecaoAcessoPersistencia from the DAO is wrapped in ExcecaoValidacao.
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

public class RegraValidaVlTotDedGer extends ValidadorAbstrato
		implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// One entry per returned row; with no rows the method returns this list empty.
		List<Inconsistencia> nomesInvalidos = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registroVlTotDedGerIncorreto = 
					registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_TOT_DED_GER.toString(), Collections.emptyList());
			try {
				for (Registro registroVlTotDedGerIncorretoTemp : registroVlTotDedGerIncorreto) {
					// A true result from data1MaiorIgualData2 yields getErro and a false one
					// yields getAdvertencia. Only the severity differs between the two branches.
					if (UtilData.data1MaiorIgualData2(
							registroVlTotDedGerIncorretoTemp.getCampo("DT_INI").getValor(), "01042014")) {
						nomesInvalidos.add(FabricaInconsistencia.getSingleton().getErro(
								MensagensValidador.MSG_VALIDA_VL_TOT_DED_GER.name(), registroVlTotDedGerIncorretoTemp,
								registroVlTotDedGerIncorretoTemp.getCampo("VL_TOT_DED_GER"),
								registroVlTotDedGerIncorretoTemp.getCampo(0).getValor().replace('.', ',')));
					} else {
						nomesInvalidos.add(FabricaInconsistencia.getSingleton().getAdvertencia(
								MensagensValidador.MSG_VALIDA_VL_TOT_DED_GER.name(), registroVlTotDedGerIncorretoTemp,
								registroVlTotDedGerIncorretoTemp.getCampo("VL_TOT_DED_GER"),
								registroVlTotDedGerIncorretoTemp.getCampo(0).getValor().replace('.', ',')));
					}
				}
			} finally {
				// Runs even when getErro or getAdvertencia throws, so the cursor is never left
				// open.
				registroVlTotDedGerIncorreto.fechar();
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
