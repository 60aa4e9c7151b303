/*
 * Provides the shared parts of the differentiated contribution rate rule: the message id, the
 * WHERE query id, and the SQL join text. The join text chains two fragments, one against
 * NCM_ALIQ_MONO_DIFER and one against NCM_ALIQ_OUTROS_DIFER. Subclasses name only the rate and CST
 * columns, and getJoinTabelasAliq builds both fragments from the rate column.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraAliqDiferenciadaContribuicaoAbstrata extends RegraAliqAbstrata {

	@Override
	protected String getJoinTabelasAliq() {

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// First fragment: ALIQ and ALIQ_TABELA both get the rate column name, so the COFINS
		// subclasses pass ALIQ_COFINS for both.
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_DIFER"));
		parametros.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq()));
		StringBuilder sql1 = new StringBuilder(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));
		// The space keeps the second fragment from running into the last token of the first.
		sql1.append(" ");

		parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_OUTROS_DIFER"));
		parametros.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
		// Second fragment: the table column is the rate column with _CONTRIB appended, e.g.
		// ALIQ_PIS becomes ALIQ_PIS_CONTRIB.
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq() + "_CONTRIB"));
		sql1.append(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));

		return sql1.toString();
	}

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_ALIQ_DIFERENCIADA_CONTRIBUICAO.name();
	}

	@Override
	protected EnumQueries getEnumQueryWhere() {
		return EnumQueries.WHERE_REGRA_ALIQ_DIFERENCIADA_CONTRIBUICAO;
	}

}
