/*
 * Checks or fills in one field, named by getCampo, of an apuração record against an expected value
 * that a named query computes from the detailed operations. validarRegistro and gerarRegistro both
 * drive pesquisarInconsistencias. That method runs the per-COD_CONT query for each code and then,
 * when isDemaisCasosIgualZero is true, a second query for the remaining cases. In validate mode
 * each returned row becomes an Inconsistencia in the shared inconsistencias list; in generate mode
 * the stored record is updated with the rounded expected value. Subclasses supply the field, the
 * message and the demais switch, and may override the empty-default hooks.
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

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Classe base para verificação de apuração de contribuições em que
 * o valor informado deve ser calculado com base nas operações detalhadas.
 */
@SuppressWarnings("deprecation")
public abstract class RegraApuracaoContribuicaoValorAbstrata extends RegraApuracaoContribuicaoAbstrata implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {
	
	protected abstract String getCampo();
	protected abstract MensagensValidador getMensagem();	
	/**
	 * Replaced with a new list by each validarRegistro call; pesquisarInconsistencias only adds to
	 * it in VALIDAR mode, so calling that method directly in that mode requires this list to have
	 * been set first.
	 */
	protected List<Inconsistencia> inconsistencias;
	
	/**
	 * Persistence errors go up as ExcecaoValidacao.
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
	
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	/**
	 * Runs the per-code queries in getListaCodCont order, then the demais query; a gerarValidar
	 * value other than VALIDAR or GERAR still runs the queries but neither reports nor updates.
	 */
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		for (String codCont : getListaCodCont()) {
			IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCont);
			try {
				for (Registro registro: registros) {
					if (gerarValidar == EnumGerarValidar.VALIDAR) {
						inconsistencias.add(getInconsistencia(registro));
					} else
					if (gerarValidar == EnumGerarValidar.GERAR) {
						// The query row supplies only the id and VALOR_ESPERADO; the record is
						// reselected by id so atualizarCampo works on the stored record with all
						// its fields.
						Registro registroIncorreto = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, registro.getId());
						persistencia.getRegistroDAO().atualizarCampo(registroIncorreto, getCampo(), getValorEsperado(registro));
					}
				}
			} finally {
				// Closing in finally releases the iterator even when a lookup or update throws.
				registros.fechar();
			}
		}
		
		// Second pass, run only when isDemaisCasosIgualZero returns true, over rows the per-code
		// queries above did not cover.
		if (isDemaisCasosIgualZero()) {			
			IIteradorRegistro registros = executarPesquisaDemaisCasos(metadadosRegistro);
			try {
				for (Registro registro: registros) {
					if (gerarValidar == EnumGerarValidar.VALIDAR) {
						inconsistencias.add(getInconsistencia(registro));
					} else
					if (gerarValidar == EnumGerarValidar.GERAR) {
						Registro registroIncorreto = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, registro.getId());
						persistencia.getRegistroDAO().atualizarCampo(registroIncorreto, getCampo(), getValorEsperado(registro));
					}
				}
			} finally {
				registros.fechar();
			}
		}
	}
	
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String codCont) throws ExcecaoAcessoPersistencia {
		// setPisCofins must run before the PC parameter below reads getPisCofins(); M210 gives PIS
		// and any other register gives COFINS.
		setPisCofins(getPisCofins(metadadosRegistro));
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Each name is a placeholder that the DAO fills into the REGRA_CONTRIBUICAO named query;
		// JOIN_REG, REGISTROS and CONDICOES come from inherited helpers per code, and JOIN_COOP is
		// empty unless getJoinCooperativas is overridden.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		parametros.add(new ParametroCampoValor("PC", getPisCofins()));
		parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(codCont, metadadosRegistro.getId())));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistros(codCont))); 
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCont)));
		parametros.add(new ParametroCampoValor("JOIN_COOP", getJoinCooperativas(metadadosRegistro)));

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CONTRIBUICAO.name(), parametros);
	}
	
	public IIteradorRegistro executarPesquisaDemaisCasos(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		parametros.add(new ParametroCampoValor("JOIN_COOP_DEMAIS", getJoinCooperativasDemais(metadadosRegistro)));		

		// Concatenates one SQL fragment per code, each rendered from CONT_DEMAIS_COD_CONT_CADA
		// with that COD_CONT; codes 01 and 02 give fragment(01) followed by fragment(02), and no
		// codes give an empty string.
		StringBuilder demais = new StringBuilder("");
		Set<String> listaCodCont = getListaCodCont();
		// Codes from getListaCodContDemaisExceto join the listed codes; the default adds none.
		listaCodCont.addAll(getListaCodContDemaisExceto());
		for (String codCont : listaCodCont ) {
			demais.append(registroDAO.getSql(EnumApuracao.CONT_DEMAIS_COD_CONT_CADA.name(), 
					Arrays.asList(new ParametroCampoValor("COD_CONT", codCont))));
		}
		parametros.add(new ParametroCampoValor("DEMAIS_COD_CONT_CADA", demais.toString()));
		
		// The DEMAIS_NAO_VAZIO placeholder stays an empty string unless demaisNaoPodeSerVazio is
		// overridden to return true.
		String valorDemaisVazio = "";
		if (demaisNaoPodeSerVazio()) {
			valorDemaisVazio = registroDAO.getSql(EnumApuracao.DEMAIS_NAO_VAZIO.name(), 
					Arrays.asList(new ParametroCampoValor("CAMPO", getCampo())));
		}
		parametros.add(new ParametroCampoValor("DEMAIS_NAO_VAZIO", valorDemaisVazio));

		return registroDAO.executarPesquisa(metadadosRegistro, 
				EnumQueries.REGRA_CONTRIBUICAO_DEMAIS_COD_CONT.name(), 
				parametros);
	}

	/**
	 * Default hook returning an empty, modifiable set; subclasses override it to add codes to the
	 * demais query.
	 */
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
	 * Reads VALOR_ESPERADO from the query row and rounds it HALF_EVEN to the decimal places of the
	 * checked field, then swaps the dot for a comma: 2.345 with two places gives 2.34, written
	 * 2,34. Any exception while reading or converting, such as a missing field, yields an empty
	 * string.
	 */
	protected String getValorEsperado(Registro registro) {
		try {
			int casasDecimais = registro.getCampo(getCampo()).getMetadadosCampo().getCasasDecimais();
			return String.valueOf(UtilString.converteToBigDecimal(registro.getCampo("VALOR_ESPERADO").getValor())
					.setScale(casasDecimais, RoundingMode.HALF_EVEN)).replace('.', ',');
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * The error points at the checked field of the row and carries the text from getValorEsperado,
	 * so an unreadable expected value is reported as an empty string.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem().name();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
