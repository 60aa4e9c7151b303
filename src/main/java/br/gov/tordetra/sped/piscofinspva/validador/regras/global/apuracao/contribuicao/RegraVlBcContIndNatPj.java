/*
 * Validates, or in generate mode overwrites, VL_BC_CONT in contribution records, taking a path set
 * by IND_NAT_PJ of the Registro0000 held in the session. When IND_NAT_PJ is 01, its own query
 * pairs the record (M210 for PIS, otherwise COFINS) with child M211 or M611. Each row returned
 * then becomes an inconsistency or a field update. Empty, 00 and 02 defer to the parent's generic
 * search, and any other value does nothing. validarRegistro and gerarRegistro both funnel into
 * pesquisarInconsistencias, which needs sessao set first.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegraVlBcContIndNatPj extends RegraApuracaoContribuicaoValorAbstrata {

	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// A fresh list on each call keeps one record's results out of the next, because
		// pesquisarInconsistencias appends to this field.
		inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures reach callers only as ExcecaoValidacao.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	@Override
	protected String getF100AliqTabela() {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// The NOT template is fetched with no parameters, and its SQL text is placed into the F100
		// template together with the current tax as PC.
		parametros.add(new ParametroCampoValor("NOT", persistencia.getRegistroDAO().getSql(EnumQueries.NOT.name(), new ArrayList<ParametroCampoValor>())));
		parametros.add(new ParametroCampoValor("PC", getPisCofins()));
		return persistencia.getRegistroDAO().getSql(EnumApuracao.F100_ALIQ_TABELA.name(), parametros);
	}

	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// Unlike validarRegistro, this does not reset inconsistencias; in the 01 path it writes
		// through the DAO instead of collecting results.
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}

	@Override
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		// Registro0000 must already be stored in the session under this key, and the cast assumes
		// it is a Registro.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// Only the 01 path uses the custom query. Empty, 00 and 02 go to the parent, and any other
		// value leaves both lists and stored records untouched.
		if (registro0000.getCampo("IND_NAT_PJ").getValor().equals("01")) {
			IIteradorRegistro registros = executarPesquisa(metadadosRegistro);

			for (Registro registro : registros) {
				if (gerarValidar == EnumGerarValidar.VALIDAR)
					inconsistencias.add(getInconsistencia(registro));
				else {
					if (gerarValidar == EnumGerarValidar.GERAR) {
						// The queried row supplies only the id and the expected value. The record
						// updated is reloaded by metadata and id before VL_BC_CONT is written.
						Registro registroIncorreto = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, registro.getId());
						persistencia.getRegistroDAO().atualizarCampo(registroIncorreto, getCampo(), getValorEsperado(registro));
					}
				}
			}
			registros.fechar();
		} else if (registro0000.getCampo("IND_NAT_PJ").getValor().equals("") || registro0000.getCampo("IND_NAT_PJ").getValor().equals("00") || registro0000.getCampo("IND_NAT_PJ").getValor().equals("02"))
			super.pesquisarInconsistencias(metadadosRegistro, gerarValidar);
	}

	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// The tax is set before the parameters are built because getIdRegistroFilho reads it. M210
		// gives PIS with child M211, and any other id gives COFINS with child M611.
		setPisCofins((metadadosRegistro.getId().equals("M210") ? PIS : COFINS));
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REG_FILHO", getIdRegistroFilho()));
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The query is named REGRA_VL_BC_CONT_IND_NAT_PJ_01 and is filled with the record id as
		// REG_PAI, the child id as REG_FILHO and VL_BC_CONT as CAMPO.
		return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_BC_CONT_IND_NAT_PJ_01.name(), parametros);
	}

	private String getIdRegistroFilho() {
		return (getPisCofins().equals(PIS) ? "M211" : "M611");
	}

	@Override
	protected String getCampo() {
		return "VL_BC_CONT";
	}

	@Override
	protected Set<String> getListaCodCont() {
		return new HashSet<String>(Arrays.asList("01", "51", "04", "54", "02", "52", "31", "32"));
	}

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		String campo = "VL_BC_PIS";
		if (getPisCofins().equals(COFINS))
			campo = "VL_BC_COFINS";
		// 04 and 54 read F200. Every other code reads twelve records, A100 through F100, with
		// VL_BC_PIS or VL_BC_COFINS by the current tax.
		if (codCont.equals("04") || codCont.equals("54")) {
			referencias.add(new ParametroCampoValor("F200", campo));
		}
		else {
			referencias.add(new ParametroCampoValor("A100", campo));
			referencias.add(new ParametroCampoValor("C100", campo));
			referencias.add(new ParametroCampoValor("C180", campo));
			referencias.add(new ParametroCampoValor("C380", campo));
			referencias.add(new ParametroCampoValor("C405", campo));
			referencias.add(new ParametroCampoValor("C490", campo));
			referencias.add(new ParametroCampoValor("C600", campo));
			referencias.add(new ParametroCampoValor("D200", campo));
			referencias.add(new ParametroCampoValor("D300", campo));
			referencias.add(new ParametroCampoValor("D350", campo));
			referencias.add(new ParametroCampoValor("D600", campo));
			referencias.add(new ParametroCampoValor("F100", campo));
		}
		return referencias;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_VL_BC_CONT_IND_NAT_PJ;
	}
	
	/**
	 * Sets the session from which pesquisarInconsistencias reads Registro0000.
	 */
	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

	@Override
	protected boolean isDemaisCasosIgualZero() {
		return true;
	}

}
