/*
 * validarRegistro and gerarRegistro share one search, pesquisarInconsistencias. It binds the
 * parent record id and the id of its child record into a query, then either records an error per
 * returned row or writes the expected VL_AJUS_ACRES back to the stored record. getQuery is the
 * single extension point: a subclass can swap the query while parameters, iteration and closing
 * stay the same. Findings live in a field that each validarRegistro call replaces, so results are
 * not carried from one validation to the next.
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
 * Confere o campo VL_AJUS_ACRES do registro (filho M110 ou M510) com o valor
 * esperado retornado pela consulta; na geração, grava o valor esperado.
 */
public class RegraVlAjusAcresM110 extends ValidadorAbstrato 
		implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Used only in VALIDAR mode. validarRegistro must create it first, because gerarRegistro
	 * leaves it as it is.
	 */
	private List<Inconsistencia> _inconsistencias;

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return _inconsistencias;
	}

	/**
	 * Takes the expected value from column 0 of the row, so a row whose column 0 is 42.10 gives a
	 * message expecting 42,10 on VL_AJUS_ACRES.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_AJUS_ACRES_M110.name();
		Campo campo = registro.getCampo("VL_AJUS_ACRES");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, this.getValorEsperado(registro));
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The query receives the parent id as REG and the chosen child id as FILHO.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		// Only M100 maps to M110; every other parent id maps to M510.
		parametros.add(new ParametroCampoValor("FILHO",
				("M100".equals(metadadosRegistro.getId())) ? "M110" : "M510"));
		IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
				this.getQuery(), parametros);
		// Closing in finally releases the cursor even when a finding or an update throws.
		try {
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					// With no returned rows neither branch runs: validation yields an empty list
					// and generation changes nothing.
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The stored record is fetched again by the row's id and updated through the
					// DAO, not through the iterated row.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					registroDAO.atualizarCampo(registroIncorreto, "VL_AJUS_ACRES",
							getValorEsperado(registro));
				}
			}
		} finally {
			registrosSemReferencia.fechar();
		}
	}

	/**
	 * Overridden by RegraVlAjusAcresM1101003V1 to run a different query with the same parameters
	 * and handling.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJUS_ACRES_M110.toString();
	}
	
	/**
	 * Turns the dot separator into a comma; a value with no dot passes through unchanged.
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor().replace('.', ',');
	}

}
