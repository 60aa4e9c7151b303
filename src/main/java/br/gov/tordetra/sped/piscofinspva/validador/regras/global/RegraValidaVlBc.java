/*
 * Reports an error on VL_BC_PIS for each record returned by the REGRA_VALIDA_VL_BC query, which
 * runs against the given record type with an empty parameter list. validarRegistro collects the
 * rows, and getInconsistencia builds each error. A persistence failure is rethrown as
 * ExcecaoValidacao.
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

public class RegraValidaVlBc extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Returns null, so the message names no fields beyond the one passed with the error.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IIteradorRegistro registrosComSomaDiferente;
		// Left empty because this query is run without parameters, unlike the other rules here
		// that send PAI and FILHO.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		try {
			registrosComSomaDiferente = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_VALIDA_VL_BC.toString(), parametros);
			for (Registro registro : registrosComSomaDiferente) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Releases the iterator after the loop has consumed every row.
			registrosComSomaDiferente.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Wraps the persistence error so the caller only sees ExcecaoValidacao.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * Builds the error from field 8's value, with its decimal point swapped for a comma; for
	 * example, 320.10 is shown as 320,10.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("VL_BC_PIS");
		Inconsistencia erro = FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_VALIDA_VL_BC.name(),
				registro, campo,
				registro.getCampo(8).getValor().replace('.', ','));

		return erro;
	}
}
