/*
 * Check-or-correct logic for VL_TOT_CONT_CUM_PER, driven by a query that takes the parent and
 * child record ids as parameters. validarRegistro resets the inconsistencias field and runs
 * pesquisarInconsistencias in VALIDAR mode, collecting one error per returned row. gerarRegistro
 * runs the same search in GERAR mode and writes the expected value into each stored record
 * instead. In both modes the expected value is the row's first field with a decimal comma.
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

/**
 * Verifica (na validacao) ou corrige (na geracao) o VL_TOT_CONT_CUM_PER dos registros
 * M200/M600 retornados pela pesquisa com o filho M210/M610.
 * 
 * */
public class RegraValidaVlTotContCumApur extends ValidadorAbstrato implements 
		IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Shared between validarRegistro and pesquisarInconsistencias and replaced with a new list at
	 * the start of each validation. It is only added to in VALIDAR mode, so that mode needs
	 * validarRegistro to have set it first.
	 */
	private List<Inconsistencia> inconsistencias;
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	/**
	 * Generation entry point that leaves inconsistencias untouched, so no errors are collected and
	 * persistence failures propagate unwrapped.
	 */
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
	
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		final List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("PAI",metadadosRegistro.getId()));
		// Any id other than "M200" selects M610, so "M600" maps to M610.
		parametros.add(new ParametroCampoValor("FILHO", (("M200".equals(metadadosRegistro.getId())) ? "M210" : "M610")));
		IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(
				metadadosRegistro, 
				EnumQueries.REGRA_VALIDA_VL_TOT_CONT_CUM_APUR.toString(), 
				parametros);
		try {
			for (Registro registro : registrosSemReferencia) {
				// Exactly one branch runs per row, and a mode other than these two leaves the row
				// unprocessed.
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The update is applied to the record fetched by the row's id through
					// selecionarRegistro, not to the query row itself.
					Registro registroIncorreto =  registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto,"VL_TOT_CONT_CUM_PER",getValorEsperado(registro));
				}
			}
		} finally {
			// The finally block closes the iterator even when an update or the building of an
			// error throws.
			registrosSemReferencia.fechar();
		}
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_VALIDA_VL_TOT_CONT_CUM_APUR.name();
		final Campo campo = registro.getCampo("VL_TOT_CONT_CUM_PER");
		// The error carries the same expected value that GERAR mode would write into the field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * The expected value is the first field (index 0) of the query row with every dot replaced by
	 * a comma, so "3000.00" becomes "3000,00".
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor().replace('.',',');
	}

}
