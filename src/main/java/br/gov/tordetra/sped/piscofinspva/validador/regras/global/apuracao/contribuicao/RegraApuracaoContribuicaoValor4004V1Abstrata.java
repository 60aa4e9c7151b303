/*
 * Runs a contribution rule over a checked record, either to report mismatched values or to
 * overwrite the field with the expected value; M210 selects PIS and any other record id COFINS.
 * validarRegistro and gerarRegistro both call obtemApuracaoContribuicao and then
 * pesquisarInconsistencias. For each code it runs the query built by executarPesquisa and, when
 * isDemaisCasosIgualZero holds, a second query over the remaining cases. Each returned row carries
 * a record id, the field named by getCampo and a VALOR_ESPERADO column; validation turns it into
 * an Inconsistencia, while generation writes the formatted expected value back. Subclasses tune
 * the query through hooks that default to empty, null or false.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RegraApuracaoContribuicaoValor4004V1Abstrata extends RegraApuracaoContribuicao4004V1Abstrata
		implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Replaced by a new list on every validarRegistro call; gerarRegistro leaves it alone, and
	 * rows are added to it only in VALIDAR mode.
	 */
	protected List<Inconsistencia> inconsistencias;

	protected abstract String getCampo();
	protected abstract MensagensValidador getMensagem();

	/**
	 * Persistence errors go up as ExcecaoValidacao.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// Runs before the list is reset and before any query is built.
		obtemApuracaoContribuicao();
		inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return this.inconsistencias;
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		obtemApuracaoContribuicao();
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {
		IIteradorRegistro registros;
		for (String codCont : getListaCodCont()) {
			registros = executarPesquisa(metadadosRegistro, codCont);
			// The finally closes each code's iterator even when handling a row throws, since a new
			// iterator is opened for every code.
			try {
			for (Registro registro : registros) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// GERAR reloads the full record by the row's id and overwrites the getCampo
					// field with the formatted expected value, which is an empty string when
					// formatting fails.
					Registro registroIncorreto = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro,
							registro.getId());
					persistencia.getRegistroDAO().atualizarCampo(registroIncorreto, getCampo(),
							getValorEsperado(registro));
				}
			}
			} finally {
			registros.fechar();
			}
		}

		// Cases outside the listed codes are checked only when the subclass requires them to be
		// zero, with the same per-row handling as the first pass.
		if (isDemaisCasosIgualZero()) {
			registros = executarPesquisaDemaisCasos(metadadosRegistro);
			try {
			for (Registro registro : registros) {
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					Registro registroIncorreto = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro,
							registro.getId());
					persistencia.getRegistroDAO().atualizarCampo(registroIncorreto, getCampo(),
							getValorEsperado(registro));
				}
			}
			} finally {
			registros.fechar();
			}
		}
	}

	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String codCont) throws ExcecaoAcessoPersistencia {

		// Set first because getJoinReg, getRegistros and getCondicoes all read pisCofins.
		this.setPisCofins(getPisCofins(metadadosRegistro));

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		parametros.add(new ParametroCampoValor("PC", getPisCofins()));

		parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(codCont, metadadosRegistro.getId())));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistros(codCont)));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCont)));

		parametros.add(new ParametroCampoValor("JOIN_COOP", getJoinCooperativas(metadadosRegistro)));
		
		// These hooks default to null (IGUAL_DIFERENTE, A_B) or to an empty string (JOIN_COOP,
		// _BC); subclasses override them to add their own fragments.
		parametros.add(new ParametroCampoValor("IGUAL_DIFERENTE", getCondicaoF200(codCont)));
		parametros.add(new ParametroCampoValor("A_B", getCondicaoF100()));
		parametros.add(new ParametroCampoValor("_BC", isVlBc() ? "_BC" : ""));

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
		
	}

	protected boolean isVlBc() {
		return false;
	}

	protected String getQuery() {
		return EnumQueries.REGRA_CONTRIBUICAO.name();
	}

	protected String getCondicaoF200(String codCont) {
		return null;
	}

	protected String getCondicaoF100() {
		return null;
	}

	public IIteradorRegistro executarPesquisaDemaisCasos(MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia {


		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		parametros.add(new ParametroCampoValor("JOIN_COOP_DEMAIS", getJoinCooperativasDemais(metadadosRegistro)));

		String valor;

		StringBuilder demais = new StringBuilder("");

		Set<String> listaCodCont = getListaCodCont();

		listaCodCont.addAll(getListaCodContDemaisExceto());

		// Codes from getListaCodCont and the exception set each render one
		// CONT_DEMAIS_COD_CONT_CADA fragment, concatenated with no separator; a code in both sets
		// is rendered once because a Set drops duplicates.
		for (String codCont : listaCodCont) {

			valor = registroDAO.getSql(EnumApuracao.CONT_DEMAIS_COD_CONT_CADA.name(),
					Arrays.asList(new ParametroCampoValor("COD_CONT", codCont)));
			demais.append(valor);
		}
		parametros.add(new ParametroCampoValor("DEMAIS_COD_CONT_CADA", demais.toString()));

		String valorDemaisVazio = "";
		// Unless a subclass overrides demaisNaoPodeSerVazio, DEMAIS_NAO_VAZIO is the empty string.
		if (demaisNaoPodeSerVazio()) {
			valorDemaisVazio = registroDAO.getSql(EnumApuracao.DEMAIS_NAO_VAZIO.name(),
					Arrays.asList(new ParametroCampoValor("CAMPO", getCampo())));
		}

		parametros.add(new ParametroCampoValor("DEMAIS_NAO_VAZIO", valorDemaisVazio));

		return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CONTRIBUICAO_DEMAIS_COD_CONT.name(), parametros);

	}

	public Set<String> getListaCodContDemaisExceto() {
		return new HashSet<String>(new ArrayList<String>());
	}

	protected boolean demaisNaoPodeSerVazio() {
		return false;
	}

	protected abstract boolean isDemaisCasosIgualZero();

	protected String getPisCofins(MetadadosRegistro metadadosRegistro) {
		return metadadosRegistro.getId().equals("M210") ? PIS : COFINS;
	}

	protected String getJoinCooperativasDemais(MetadadosRegistro metadadosRegistro) {
		return "";
	}

	protected String getJoinCooperativas(MetadadosRegistro metadadosRegistro) {
		return "";
	}

	/**
	 * Obtem o valor esperado e formata de acordo com as casas decimais
	 */

	protected String getValorEsperado(Registro registro) {
		// The scale comes from the checked field's metadata; any exception, such as a missing
		// field or an unparsable value, yields an empty string instead of failing the pass.
		try {
			int casasDecimais = registro.getCampo(getCampo()).getMetadadosCampo().getCasasDecimais();
			return UtilString.formataBigDecimal(registro.getCampo("VALOR_ESPERADO").getValor(), casasDecimais);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Constroi a inconsistencia para validacao(apenas)
	 */
	public Inconsistencia getInconsistencia(Registro registro) {

		// The message id is the enum constant's name, and the expected value goes in as the
		// message argument along with the record and the field being flagged.
		String idMsg = getMensagem().name();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
