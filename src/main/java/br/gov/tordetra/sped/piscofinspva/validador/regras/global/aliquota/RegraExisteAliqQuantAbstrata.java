/*
 * Specialises RegraAliqAbstrata by rendering the JOIN_TABELA_ALIQ fragment over
 * NCM_ALIQ_MONO_UNID, naming the message MSG_ALIQ_QUANT and selecting the
 * WHERE_REGRA_EXISTE_ALIQ_QUANT query part.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraExisteAliqQuantAbstrata extends RegraAliqAbstrata {
    
    @Override
    protected String getJoinTabelasAliq(){
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_UNID"));
		// The same getCampoAliq value names both sides of the join, so for PIS the record's
		// ALIQ_PIS_QUANT is paired with the table column ALIQ_PIS_QUANT.
		parametros.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq()));
		return persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros);
	}

	@Override
	protected String getMensagem() {
        return MensagensValidador.MSG_ALIQ_QUANT.name();
    }
    
    @Override
    protected EnumQueries getEnumQueryWhere(){
    	return EnumQueries.WHERE_REGRA_EXISTE_ALIQ_QUANT;
    }
    
}
