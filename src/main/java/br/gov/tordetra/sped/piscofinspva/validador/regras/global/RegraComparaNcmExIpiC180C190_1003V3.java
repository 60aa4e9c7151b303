/*
 * Flags each row of the stored query REGRA_COMPARA_NCM_EX_IPI_C180_C190_1003_V3 as an error naming
 * the row's item code. validarRegistro runs the query for the given register without parameters
 * and passes each row to getInconsistencia. getInconsistencia puts the COD_ITEM value into a
 * one-element parameter list for the FabricaInconsistencia singleton. The deprecation warning is
 * suppressed on validarRegistro alone, not on the whole class.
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

public class RegraComparaNcmExIpiC180C190_1003V3 extends ValidadorAbstrato
		implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@SuppressWarnings("deprecation")
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// No values are bound, so the list is passed empty.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros;
		try {
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_COMPARA_NCM_EX_IPI_C180_C190_1003_V3
							.toString(), parametros);
			for (Registro registro : registros) {

				// One error is added for every row returned, in iteration order.
				inconsistencias.add(getInconsistencia(registro));
			}
			// The iterator is closed once the loop has consumed all rows.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is propagated as a validation exception.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		List<String> param = new ArrayList<String>();
		// COD_ITEM must be present on each row, because its value is the only text placed in the
		// message.
		Campo campo = registro.getCampo("COD_ITEM");
		param.add(campo.getValor());
		// Reuses the message id of RegraComparaNcmExIpiC180C190, so both rules report under the
		// same message and differ only in their query.
		String idMsg = MensagensValidador.MSG_COMPARA_NCM_EX_IPI_C180_C190
				.name();
		// The error is tied to the row's parent id and its register type id, not to a specific
		// field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg,
				registro.getIdPai(), registro.getMetadadosRegistro().getId(),
				param);
	}

	public String[] getOutrosCamposMsg() {
		// Supplies no extra message field names, returning null.
		return null;
	}

}
