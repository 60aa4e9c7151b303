/*
 * Runs one stored query, chosen by an EnumQueries constant, for the given register type and turns
 * every returned row into an inconsistency. It does this through getInconsistencia, inherited from
 * RegraComparaCstVlBcPisCofinsBlocosCdAbstrata. No parameters are bound, so the selection rests
 * wholly on the query text.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraComparaCstVlBcPisCofinsBlocosCdItem
		extends
		RegraComparaCstVlBcPisCofinsBlocosCdAbstrata {

	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros;
		try {
			// An empty parameter list is passed because the query text needs no bound values.
			registros = registroDAO
					.executarPesquisa(
							metadadosRegistro,
							EnumQueries.REGRA_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_ITEM
									.toString(),
							Collections.<ParametroCampoValor> emptyList());

			for (Registro registro : registros) {

				// One inconsistency is added per returned row, in iteration order, so an empty
				// result gives an empty list rather than null.
				inconsistencias.add(getInconsistencia(registro));
			}
			// Releases the iterator once every row has been turned into an inconsistency.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A failure while running the query or closing the iterator reaches the caller as
			// ExcecaoValidacao, and no list is returned.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}
}
