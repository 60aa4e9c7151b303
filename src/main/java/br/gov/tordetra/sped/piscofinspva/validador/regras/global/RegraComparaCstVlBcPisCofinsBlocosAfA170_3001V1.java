/*
 * Follows the same flow as RegraComparaCstVlBcPisCofinsBlocosAfA170, a parameterless query whose
 * every returned record becomes one error, but uses the 3001_V1 query text. The two classes share
 * nothing beyond the abstract base, so a change to the loop must be made in both.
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

public class RegraComparaCstVlBcPisCofinsBlocosAfA170_3001V1 extends RegraComparaCstVlBcPisCofinsBlocosAfAbstrata  {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<>();

		try {

			// An empty parameter list is sent; only the enum entry differs from the A170 class.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_COMPARA_CST_V_L_BC_PIS_COFINS_BLOCOS_A_F_A170_3001_V1.toString(),
					Collections.emptyList());

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure aborts the check as ExcecaoValidacao, and the partly filled
			// list is discarded.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
	
}
