/*
 * Configures the per-quantity packaging rate check on top of the establishment rate base. It sets
 * warning severity, the REGRA_ALIQ_QUANT_EMBALAGEM query, its message, and a narrowed join.
 * Subclasses name the rate field and the tax.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

/**
 * Alíquota por quantidade: embalagem incompatível com o tipo PIS/COFINS.
 */
public abstract class RegraAliqQuantEmbalagemAbstrata extends RegraAliquotaEstabelecimentoAbstrata {

	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ADVERTENCIA;
	}

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_ALIQ_QUANT_EMBALAGEM.name();
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_ALIQ_QUANT_EMBALAGEM;
	}

	@Override
	protected String getJoinTabelasAliq() {
		// Narrows the inherited join to NCM_ALIQ_MONO_UNID rows whose CODIGO starts with 7. The
		// condition refers to that table, so the inherited join text must include it, and the
		// leading space keeps AND apart from that text.
		return super.getJoinTabelasAliq()+" AND SUBSTRING(NCM_ALIQ_MONO_UNID.CODIGO,1,1) = '7'";
	}

}
