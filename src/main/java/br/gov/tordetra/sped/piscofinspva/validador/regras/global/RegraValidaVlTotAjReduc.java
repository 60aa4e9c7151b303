/*
 * Validator hook that reports an error on VL_TOT_AJ_REDUC for every row the
 * REGRA_VALIDA_VL_TOT_AJ_REDUC query returns. validarRegistro iterates the rows and passes each to
 * getInconsistencia, which builds the error with the row's first field, in decimal-comma form, as
 * the message argument. Persistence failures become ExcecaoValidacao.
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
import java.util.Collections;
import java.util.List;

public class RegraValidaVlTotAjReduc extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros  {

	/**
	 * Returns null rather than an empty array, so no extra message fields are declared.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// No query parameters are needed, because the query alone selects the rows to report.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_TOT_AJ_REDUC.toString(), Collections.<ParametroCampoValor>emptyList());
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator after the loop has consumed every row.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The error is attached to the VL_TOT_AJ_REDUC field of the row.
		Campo campo = registro.getCampo("VL_TOT_AJ_REDUC");
		// Index 0 holds the value passed to the message, with dots turned into commas, so "80.5"
		// is shown as "80,5".
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_REGRA_VALIDA_VL_TOT_AJ_REDUC.name(), registro, campo, registro.getCampo(0).getValor().replace('.',','));
	}
}
