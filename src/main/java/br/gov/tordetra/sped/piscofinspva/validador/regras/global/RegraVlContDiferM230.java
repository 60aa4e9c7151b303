/*
 * Checks VL_CONT_DIFER in each parent against a stored query over its child record (M230 or M630)
 * once all records are read. It can either report or correct every mismatch. validarRegistro and
 * gerarRegistro both call pesquisarInconsistencias. That method fills the query parameters, then
 * for each returned row either adds an error or reloads the parent by id and overwrites
 * VL_CONT_DIFER. The expected value is the row's first column with '.' turned into ','.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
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

public class RegraVlContDiferM230 extends ValidadorAbstrato
										implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Filled only in VALIDAR mode. validarRegistro must create it before a VALIDAR search runs.
	 */
	private List<Inconsistencia> _inconsistencias;

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// A fresh list on each call keeps errors from an earlier run out of this result.
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are wrapped because validarRegistro may only throw
			// ExcecaoValidacao.
			throw new ExcecaoValidacao(e);
		}

		return _inconsistencias;
	}

	/**
	 * Builds the error on the VL_CONT_DIFER field, using the expected value taken from the query
	 * row.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("VL_CONT_DIFER");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_CONT_DIFER_M230.name(), registro, campo, getValorEsperado(registro));
	}

	public void gerarRegistro(MetadadosRegistro meta) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(meta, EnumGerarValidar.GERAR);
	}

	/**
	 * The mode decides whether each returned row is reported or written back. Rows are reloaded
	 * through selecionarRegistro so the update applies to the stored parent, not to the query's
	 * row.
	 */
	public void pesquisarInconsistencias(MetadadosRegistro meta, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("PAI", meta.getId()));
		// M210 pairs with child M230; any other parent id pairs with M630.
		parametros.add(new ParametroCampoValor("FILHO", meta.getId().equals("M210") ? "M230" : "M630"));

		IIteradorRegistro registros = registroDAO.executarPesquisa(meta, EnumQueries.REGRA_VL_CONT_DIFER_M230.toString(), parametros);
		for (Registro registro : registros) {
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
				_inconsistencias.add(getInconsistencia(registro));
			} else if (gerarValidar == EnumGerarValidar.GERAR) {
				// Seleciona o registro incorreto
				Registro registroIncorreto = registroDAO.selecionarRegistro(meta, registro.getId());
				// Atualiza o campo com o valor esperado
				registroDAO.atualizarCampo(registroIncorreto, "VL_CONT_DIFER", getValorEsperado(registro));
			}
		}
		// Releases the query's iterator after every row has been handled.
		registros.fechar();
	}

	/**
	 * Takes column 0 of the query row and swaps every '.' for ','. For example, "320.10" becomes
	 * "320,10", the value written into VL_CONT_DIFER or shown as expected.
	 */
	private String getValorEsperado(Registro registro) {
		// Supondo que o primeiro campo dentro registro é o correto
		return registro.getCampo(0).getValor().replace('.', ',');
	}

}
