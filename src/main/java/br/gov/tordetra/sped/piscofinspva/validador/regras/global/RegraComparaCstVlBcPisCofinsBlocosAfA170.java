/*
 * Runs one fixed query with no parameters and reports each returned record as an error, using the
 * getInconsistencia of RegraComparaCstVlBcPisCofinsBlocosAfAbstrata, which attaches neither a
 * field nor a value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraComparaCstVlBcPisCofinsBlocosAfA170 extends RegraComparaCstVlBcPisCofinsBlocosAfAbstrata {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<>();

		try {

			// Collections.emptyList() sends no parameters, so the query text alone selects the
			// rows; metadadosRegistro is only handed on to the DAO.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_COMPARA_CST_V_L_BC_PIS_COFINS_BLOCOS_A_F_A170.toString(),
					Collections.emptyList());

			// One error per row, in the order the iterator yields them; no rows means an empty
			// list.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A failure is reported to the caller as a validation exception.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
}
