/*
 * Provides the shared parts of the hybrid credit rate rule. These are a three-part join over
 * NCM_ALIQ_MONO_DIFER, NCM_ALIQ_MONO_UNID and NCM_ALIQ_OUTROS_DIFER, a basic-rate SQL snippet
 * chosen by tax, and the message and WHERE query ids. Subclasses supply only the rate and CST
 * column names. Every join fragment and the basic-rate choice depend on getCampoAliq, so a
 * subclass that returns an unexpected rate column changes all of them together.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

/**
 * Alíquota híbrida de crédito.
 */
public abstract class RegraAliqHibridaCreditoAbstrata extends RegraAliqAbstrata {

	/**
	 * Fragments are appended in a fixed order with one space between them. Each passes the same
	 * rate column as ALIQ but a different table column as ALIQ_TABELA.
	 */
	@Override
	protected String getJoinTabelasAliq() {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_DIFER"));
		parametros.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq()));
		StringBuilder sql1 = new StringBuilder(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));
		sql1.append(" ");

		parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_UNID"));
		parametros.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
		// Per-quantity table: ALIQ_PIS joins on ALIQ_PIS_QUANT.
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq() + "_QUANT"));
		sql1.append(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));
		sql1.append(" ");

		parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_OUTROS_DIFER"));
		parametros.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
		// Credit column: ALIQ_COFINS becomes ALIQ_COFINS_CRED.
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq() + "_CRED"));
		sql1.append(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));

		return sql1.toString();
	}

	@Override
	protected String getIgualAliqBasica() {
		// The choice is an exact, case-sensitive string match. Only ALIQ_PIS takes the
		// ALIQ_0_650_1_650 snippet; ALIQ_COFINS, or any other value, falls through to
		// ALIQ_3_000_7_600.
		if (getCampoAliq().equals("ALIQ_PIS")) {
			return persistencia.getRegistroDAO().getSql(EnumApuracao.ALIQ_0_650_1_650.name(), new ArrayList<ParametroCampoValor>());
		}
		return persistencia.getRegistroDAO().getSql(EnumApuracao.ALIQ_3_000_7_600.name(), new ArrayList<ParametroCampoValor>());
	}

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_ALIQ_HIBRIDA_CREDITO.name();
	}

	@Override
	protected EnumQueries getEnumQueryWhere() {
		return EnumQueries.WHERE_REGRA_ALIQ_HIBRIDA_CREDITO;
	}
}
