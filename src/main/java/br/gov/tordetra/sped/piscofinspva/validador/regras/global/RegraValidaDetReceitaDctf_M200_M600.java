/*
 * Runs the REGRA_VALIDA_DET_RECEITA_DCTF_M200_M600 query with a parent and a child register id and
 * reports each record it returns as an error attached to that record with no specific field. The
 * parent id is the id of the register type being validated, and the child id is derived from it in
 * validarRegistro before the query is issued.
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
import java.util.List;

public class RegraValidaDetReceitaDctf_M200_M600 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Returns null: no additional field names for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		String pai = metadadosRegistro.getId();
		// Any id other than exactly "M200" maps to "M605": "M200" gives "M205", while "M600", or
		// any other id this rule is attached to, gives "M605".
		String filho = pai.equals("M200") ? "M205" : "M605";
		// The query receives its parameters under the names PAI and FILHO, with the parent id
		// added first.
		parametros.add(new ParametroCampoValor("PAI",  pai));
		parametros.add(new ParametroCampoValor("FILHO",  filho));
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_DET_RECEITA_DCTF_M200_M600.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is rethrown as ExcecaoValidacao wrapping the original
			// exception.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// Field and argument are both null, so the error points at the record as a whole.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_DET_RECEITA_DCTF.name(), registro, null, null);
	}

}
