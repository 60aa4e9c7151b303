/*
 * Reports every row of a stored query as an error that names the item code. validarRegistro runs
 * REGRA_COMPARA_NCM_EX_IPI_C180_C190 for the given register with no parameters and hands each row
 * to getInconsistencia. getInconsistencia reads the row's COD_ITEM field and builds the error
 * through the FabricaInconsistencia singleton. The list it returns has one entry per row and is
 * empty when the query returns nothing.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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
import java.util.List;

@SuppressWarnings("deprecation")
public class RegraComparaNcmExIpiC180C190 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Stays empty because the query binds no values.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros;
		try {
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_COMPARA_NCM_EX_IPI_C180_C190.toString(),
					parametros);
			for (Registro registro : registros) {

				// Each row yields one error, so the result has as many entries as the query
				// returned rows.
				inconsistencias.add(getInconsistencia(registro));
			}
			// The iterator is released after the last row is read.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is propagated, so no partial result is returned.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		List<String> param = new ArrayList<String>();
		// The row must carry a COD_ITEM field, because its value becomes the single message
		// parameter.
		Campo campo = registro.getCampo("COD_ITEM");
		param.add(campo.getValor());
		String idMsg = MensagensValidador.MSG_COMPARA_NCM_EX_IPI_C180_C190
				.name();
		// The error is built from the row's parent id and the id of the row's register type rather
		// than from the row object. The one-element param list carries the item code.
		return FabricaInconsistencia.getSingleton().getErro(idMsg,
				registro.getIdPai(), registro.getMetadadosRegistro().getId(),
				param);
	}

	public String[] getOutrosCamposMsg() {
		// Returns null rather than an empty array, unlike RegraComparaNfeCteTerceirosAbstrata.
		return null;
	}

}
