/*
 * Runs the REGRA_VALIDA_VL_AJ query for a record type and turns each returned record into an error
 * on its VL_AJ field. The record type's id is sent as PAI, and the child id mapped to it in ids is
 * sent as FILHO, so the query works on a parent/child pair. Persistence failures are rethrown as
 * ExcecaoValidacao.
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
import java.util.HashMap;
import java.util.List;

public class RegraValidaVlAj extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Maps each parent id to the child id that is passed as FILHO. An id outside these four keys
	 * makes the lookup return null, and that null is passed as FILHO.
	 */
	private HashMap<String, String> ids = new HashMap<String, String>() {
		// Needed because the double-brace initializer creates an anonymous subclass of the
		// serializable HashMap.
		private static final long serialVersionUID = -1476030162729755220L;
		{
			put("M110", "M115"); put("M220", "M225"); put("M510", "M515"); put("M620", "M625");
		}
	};

	public String getIdMsgValidador() {
		return MensagensValidador.MSG_VALIDA_VL_AJ.name();
	}

	/**
	 * Returns null, so the message names no fields beyond the one attached to the error.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IIteradorRegistro registrosSemReferencia;
		List<ParametroCampoValor> parametros = new ArrayList<>();
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("FILHO", ids.get(metadadosRegistro.getId())));
		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_VALIDA_VL_AJ.toString(), parametros);
			// Each returned record yields one error. The message argument is field 0's value with
			// dots turned into commas, so 1500.75 becomes 1500,75.
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(
						FabricaInconsistencia.getSingleton().getErro(
								this.getIdMsgValidador(),
								registro,
								registro.getCampo("VL_AJ"),
								registro.getCampo(0).getValor().replace('.', ',')));
			}
			// Closes the iterator once the loop has read every row.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Wraps the persistence error so callers deal with a single validation exception type.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}
}
