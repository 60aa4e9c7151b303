/*
 * Looks up records of the given register with a stored query that takes two bound values: REG, the
 * register id, and PROC, the id that follows it in a fixed four-entry list. Each returned row
 * becomes one inconsistency through the inherited getInconsistencia.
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
import java.util.Arrays;
import java.util.List;

public class RegraComparaCstVlBcPisCofinsBlocosCdItem4007V1
		extends
		RegraComparaCstVlBcPisCofinsBlocosCdAbstrata {

	/**
	 * The entries are read as pairs by position: C170 is followed by C111, and C870 by C890. The
	 * PROC value is always the entry right after the register's own id.
	 */
	private List<String> registros = Arrays.asList("C170", "C111", "C870",
			"C890");

	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// This local iterator shares its name with the list field, which is why the list is
		// reached through this.registros below.
		IIteradorRegistro registros;
		try {

			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("REG", metadadosRegistro
					.getId()));

			// For example, for C870 indexOf gives 2 and get(3) yields C890. An id at the last
			// position would make get throw IndexOutOfBoundsException.
			parametros
					.add(new ParametroCampoValor(
							"PROC",
							this.registros
									.get(1 + this.registros
											.indexOf(metadadosRegistro.getId()))));
			registros = registroDAO
					.executarPesquisa(
							metadadosRegistro,
							EnumQueries.REGRA_COMPARA_CST_VL_BC_PIS_COFINS_BLOCOS_C_D_ITEM_4007V1
									.toString(), parametros);

			// Each row found adds one inconsistency.
			for (Registro registro : registros) {

				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures from the query or from closing the iterator become
			// ExcecaoValidacao.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;

	}
}
