/*
 * Validates and generates records of one type by running the inherited pesquisarInconsistencias in
 * either VALIDAR or GERAR mode. Validation replaces the shared inconsistencias field with an empty
 * list, runs the search and wraps persistence errors in ExcecaoValidacao. Generation runs the same
 * search in GERAR mode and then writes "0" into every empty numeric field that has decimal places.
 * The item set, query id and message id come from overridable getters, and subclasses replace
 * these getters to target other layout versions.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

public class RegraCalcularM400 extends RegraReceitaBrutaIsentaM400ApuracaoAbstrata implements
		IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorRegistrosFaltantes {

	/**
	 * Names the item set used by the inherited calculation. Each versioned subclass in this
	 * package overrides this name.
	 */
	@Override
	protected String getSqlItens() {
		return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA.name();
	}

	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// The list is a field, so it is replaced on each call. Reusing the old list would mix
		// results from an earlier run into this one.
		inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public void gerarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
		// Runs after the search, so any records written during the search are also zero-filled.
		iniciarValoresParaApuracao(metadadosRegistro);
	}

	/*
	 * Verifica, em todos os registros da determinada apuração, se há algum
	 * campo numérico com casas decimais que não esteja preenchido. Caso não
	 * exista valor digitado, será colocado o valor "0".
	 */
	private void iniciarValoresParaApuracao(MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia {
		// Walks every stored record of this type. The finally block closes the iterator even when
		// an update throws.
		IIteradorRegistro registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
		try {
		for (Registro registro : registros) {
			for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {
				if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO) {
					// Only numeric fields with decimal places count. A field with 0 decimal
					// places, or one that already holds a value, is left as it is; an empty field
					// with 2 decimal places becomes "0".
					if (metadadosCampo.getCasasDecimais() > 0
							&& Campo.verificaVazio(registro.getCampo(metadadosCampo.getId()).getValor())) {
						registro.getCampo(metadadosCampo.getId()).setValor("0");
					}
				}
			}
			// Every record is written back, whether or not any of its fields changed.
			persistencia.getRegistroDAO().atualizar(registro);
		}
		} finally {
			registros.fechar();
		}
	}

	/**
	 * Builds a new record in place of the missing one and sets two fields: the CST_ field gets the
	 * value expected for registroFaltante, and VL_TOT_REC gets "0". The record is then inserted.
	 */
	@Override
	public void gerarAtualizarRegistro(final MetadadosRegistro metadadosRegistro, final Registro registroFaltante)
			throws ExcecaoAcessoPersistencia {
		final Registro registro = new Registro(1L, metadadosRegistro, true);
		// The field name depends on getPisCofins(); for example, a return of PIS selects CST_PIS.
		String nomeCampo = "CST_" + this.getPisCofins();
		registro.getCampo(nomeCampo).setValor(getValorEsperado(registroFaltante));
		nomeCampo = "VL_TOT_REC";
		registro.getCampo(nomeCampo).setValor("0");
		persistencia.getRegistroDAO().inserir(registro);
	}

	/**
	 * Builds an error at the level of the parent record. The message arguments are the record type
	 * id and a text such as "(CST_PIS=01)", which appears when getPisCofins() gives PIS and the
	 * expected value is 01.
	 */
	@Override
	public Inconsistencia getInconsistencia(final MetadadosRegistro metadadosRegistro, final Registro registro) throws ExcecaoAcessoPersistencia {
		final String idMsg = getIdMsgValidador();
		final List<String> lista = new ArrayList<String>();
		lista.add(metadadosRegistro.getId());
		lista.add("(CST_" + this.getPisCofins() + "=" + getValorEsperado(registro) + ")");

		Registro registroPai = null;
		try {
			// The parent is looked up with the fixed key 1L. If the lookup throws
			// ExcecaoRegistroCorrompido, registroPai stays null and is passed to getErroPai as null.
			registroPai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro.getMetadadosRegistroPai(),
					1L);
		} catch (final ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registroPai, metadadosRegistro.getId(), lista);
	}

	/**
	 * Subclasses override this to report under another message id.
	 */
	protected String getIdMsgValidador() {
		return MensagensValidador.MSG_CALCULAR_M400.name();
	}

	/**
	 * Query id handed to the inherited search. It is separate from getSqlItens, which names the
	 * item set.
	 */
	@Override
	protected String getIdQuery() {
		return EnumQueries.REGRA_CALCULAR_M400.name();
	}

	/**
	 * This rule lists no extra message fields and returns null.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
