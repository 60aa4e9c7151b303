/*
 * Configures a contribution check for the field VL_BC_CONT_ANT_EXC_COOP. The abstract parent runs
 * the check and calls these hooks to get the values it needs. Those values are the calculation
 * singleton, the contribution codes handled, the codes returned by getListaCodContDemaisExceto,
 * and the source records and field summed for each code. The two join hooks fill named SQL
 * templates through the registry DAO with a record id and its parent's id. PIS or COFINS is picked
 * from the record id: M211 means PIS, and any other id means COFINS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegraVlBcContAntExCoop4004V1 extends RegraApuracaoContribuicaoValor4004V1Abstrata {

	@Override
	protected void obtemApuracaoContribuicao() {
		apuracaoContribuicao = ApuracaoContribuicao4004V1.getInstance();
	}

	@Override
	protected String getCampo() {
		return "VL_BC_CONT_ANT_EXC_COOP";
	}

	@Override
	public Set<String> getListaCodContDemaisExceto() {
		// Codes 71, 72 and 99 are given to the parent as exceptions. A new set is built on every
		// call, so a caller that changes it affects nothing here.
		return new HashSet<String>(Arrays.asList("71", "72", "99"));
	}

	@Override
	protected Set<String> getListaCodCont() {
		// Eight codes are handled by name. Of these, only 04 and 54 take the F200 branch in
		// getListaRegistroCampo.
		return new HashSet<String>(Arrays.asList("01", "51", "04", "54", "02", "52", "31", "32"));
	}

	@Override
	protected String getPisCofins(MetadadosRegistro metadadosRegistro) {
		return metadadosRegistro.getId().equals("M211") ? PIS : COFINS;
	}

	@Override
	protected String getJoinReg(String codCont, String registro) {
		// The record id is replaced by its parent's id before the parent class builds the join.
		// This relies on the record's metadata having a parent.
		registro = descritor.getMetadadosRegistro(registro).getMetadadosRegistroPai().getId();
		return super.getJoinReg(codCont, registro);
	}

	@Override
	protected boolean demaisNaoPodeSerVazio() {
		return true;
	}

	@Override
	protected String getJoinCooperativasDemais(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
		parametrosParciais.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		// REG carries the record and REG_PAI its parent, so the template can join the two. This
		// method and getJoinCooperativas differ only in the template name they pass.
		parametrosParciais.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		return registroDAO.getSql(EnumApuracao.CONT_JOIN_COOP_DEMAIS.name(), parametrosParciais);

	}

	@Override
	protected String getJoinCooperativas(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
		parametrosParciais.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametrosParciais.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		return registroDAO.getSql(EnumApuracao.CONT_JOIN_COOP.name(), parametrosParciais);
	}

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		String campo = "VL_BC_PIS";
		// The field follows the current tax: VL_BC_COFINS when getPisCofins() is COFINS, otherwise
		// VL_BC_PIS.
		if (getPisCofins().equals(COFINS))
			campo = "VL_BC_COFINS";
		// Codes 04 and 54 read F200 alone. Every other code reads the same field from the fifteen
		// records below. For example, code 01 under COFINS yields fifteen pairs, from A100 to
		// I100, each with VL_BC_COFINS.
		if (codCont.equals("04") || codCont.equals("54")) {
			referencias.add(new ParametroCampoValor("F200", campo));

		} else {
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
			referencias.add(new ParametroCampoValor("F500", campo));
			referencias.add(new ParametroCampoValor("F550", campo));
			referencias.add(new ParametroCampoValor("I100", campo));
		}
		return referencias;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_VL_BC_CONT_ANT_EXC_COOP;
	}

	@Override
	protected boolean isDemaisCasosIgualZero() {
		return true;
	}

	@Override
	protected String getF100AliqTabela() {
		return "";
	}

	@Override
	protected String getCondicaoF100() {
		return "A";
	}

}
