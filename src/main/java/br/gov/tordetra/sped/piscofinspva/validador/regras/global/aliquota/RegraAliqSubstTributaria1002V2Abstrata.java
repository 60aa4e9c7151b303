/*
 * Configures version 2 of the substitution-tax rate rule on the establishment rate base. Findings
 * are errors, the query is REGRA_ALIQ_SUBST_TRIBUTARIA_1002V2, and the rate join chains
 * NCM_ALIQ_ST, NCM_ALIQ_MONO_UNID and NCM_ALIQ_MONO_DIFER. Subclasses supply the record field name
 * and the tax name, and both feed every fragment.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * 1002 Regra – Alíquota de PIS/COFINS da substituição tributária – Versão 2
 */
public abstract class RegraAliqSubstTributaria1002V2Abstrata extends RegraAliquotaEstabelecimentoAbstrata {

	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ERRO;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_ALIQ_SUBST_TRIBUTARIA;
	}

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_ALIQ_SUBST_TRIBUTARIA_1002V2.name();
	}

	/**
	 * ALIQ takes the record field name, while the table column is built from the tax name, so the
	 * two can differ. For example, field ALIQ_PIS_QUANT with tax PIS still maps to ALIQ_PIS in
	 * NCM_ALIQ_ST.
	 */
	@Override
	protected String getJoinTabelasAliq() {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_ST"));
		parametros.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", "ALIQ_" + getPisCofins()));
		StringBuilder sql1 = new StringBuilder(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));
		sql1.append(" ");

		parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_UNID"));
		parametros.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		// The tax name gets the _QUANT suffix, so COFINS gives ALIQ_COFINS_QUANT.
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", "ALIQ_" + getPisCofins() + "_QUANT"));
		sql1.append(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));
		sql1.append(" ");

		parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_DIFER"));
		parametros.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		// The last fragment reuses the plain ALIQ_ plus tax column, as the first one does.
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", "ALIQ_" + getPisCofins()));
		sql1.append(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));

		return sql1.toString();
	}

}
