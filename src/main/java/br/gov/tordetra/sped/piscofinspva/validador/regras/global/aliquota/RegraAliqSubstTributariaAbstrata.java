/*
 * Adds a gate and its own rate-table join to the rate check inherited from RegraAliqAbstrata.
 * validarRegistro reads the Registro0000 object held in the session and runs the inherited
 * validation only when that object's IND_ATIV value equals "2"; otherwise it reports nothing.
 * getJoinTabelasAliq joins the same three NCM tables as the 4004 rule, but takes every column name
 * from getCampoAliq alone. getMensagem returns the message as a name string.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraAliqSubstTributariaAbstrata extends RegraAliqAbstrata {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// Depends on an object stored in the session under "Registro0000" before this rule runs.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		// The stored value is compared with the exact string "2"; any other value, such as "0",
		// returns an empty list without querying.
		if (!registro0000.getCampo("IND_ATIV").getValor().equals("2"))
			return new ArrayList<Inconsistencia>();
		
		return super.validarRegistro(metadadosRegistro);
	}
	
	/**
	 * Sets the inherited session field that validarRegistro reads the Registro0000 object from.
	 */
	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

	/**
	 * Column names come straight from getCampoAliq. For "ALIQ_COFINS", NCM_ALIQ_ST and
	 * NCM_ALIQ_MONO_DIFER are joined on ALIQ_COFINS and NCM_ALIQ_MONO_UNID is joined on
	 * ALIQ_COFINS_QUANT.
	 */
	@Override
	protected String getJoinTabelasAliq() {
		List<ParametroCampoValor> paramNcmAliqSt = new ArrayList<ParametroCampoValor>();
		paramNcmAliqSt.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_ST"));
		paramNcmAliqSt.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
		paramNcmAliqSt.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq()));

		StringBuilder sqlJoinAliq = new StringBuilder(
				persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), paramNcmAliqSt));
		sqlJoinAliq.append(" ");

		List<ParametroCampoValor> paramNcmAliqMonoUnid = new ArrayList<ParametroCampoValor>();
		paramNcmAliqMonoUnid.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_UNID"));
		paramNcmAliqMonoUnid.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
		paramNcmAliqMonoUnid.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq() + "_QUANT"));

		sqlJoinAliq.append(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), paramNcmAliqMonoUnid));
		sqlJoinAliq.append(" ");

		List<ParametroCampoValor> paramNcmAliqMonoDiferenciada = new ArrayList<ParametroCampoValor>();
		paramNcmAliqMonoDiferenciada.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_DIFER"));
		paramNcmAliqMonoDiferenciada.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
		paramNcmAliqMonoDiferenciada.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq()));

		sqlJoinAliq.append(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), paramNcmAliqMonoDiferenciada));

		return sqlJoinAliq.toString();
	}
	
	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_ALIQ_SUBST_TRIBUTARIA.name();
	}

}
