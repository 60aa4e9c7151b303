/*
 * Flags or overwrites a parent's VL_AJUS_REDUC field from the rows of a stored query, using
 * REGRA_VL_AJUS_REDUC_M110 unless a subclass overrides getQuery. validarRegistro and gerarRegistro
 * both call pesquisarInconsistencias, which sends the parent id and its child record type as REG
 * and FILHO and iterates every returned row. In VALIDAR mode each row adds one inconsistency to
 * _inconsistencias. In GERAR mode the stored parent is reloaded by id and its field is
 * overwritten. Both modes take the value from getValorEsperado, so the reported value and the
 * written value are the same for a given row.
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

public class RegraVlAjusReducM110 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Assigned only by validarRegistro before the search; GERAR mode never reads or adds to it.
	 */
	private List<Inconsistencia> _inconsistencias;

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro,
					EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// Wraps persistence errors for validation callers; gerarRegistro throws them
			// unwrapped.
			throw new ExcecaoValidacao(e);
		}
		return _inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_AJUS_REDUC_M110.name();
		Campo campo = registro.getCampo("VL_AJUS_REDUC");
		// The expected value comes from the row's first column with its decimal point turned into
		// a comma.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, getValorEsperado(registro));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro,
			EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		// An id of "M100" pairs with child "M110"; any other id pairs with "M510".
		parametros.add(new ParametroCampoValor("FILHO",
				("M100".equals(metadadosRegistro.getId())) ? "M110" : "M510"));
		IIteradorRegistro registrosSemReferencia = registroDAO
				.executarPesquisa(metadadosRegistro, getQuery(), parametros);
		try {
			for (Registro registro : registrosSemReferencia) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					_inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The returned row is used only for its id and value; the persisted parent is
					// reloaded so that the update targets the stored record.
					Registro registroIncorreto = registroDAO
							.selecionarRegistro(metadadosRegistro,
									registro.getId());
					registroDAO.atualizarCampo(registroIncorreto,
							"VL_AJUS_REDUC", getValorEsperado(registro));
				}
			}
		} finally {
			// Closes the iterator whether the loop finishes or throws.
			registrosSemReferencia.fechar();
		}
	}
	
	/**
	 * Override point: subclasses swap the query but still receive the same REG and FILHO
	 * parameters.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJUS_REDUC_M110.toString();
	}

	private String getValorEsperado(Registro registro) {
		// Reads field index 0 of the query row and replaces every '.' with ','. For example,
		// "1500.75" becomes "1500,75", and a value without a point is returned unchanged.
		return registro.getCampo(0).getValor().replace('.', ',');
	}
}
