/*
 * Reuses the whole flow of RegraExisteAliqQuant1003V1Abstrata but swaps in the
 * REGRA_EXISTE_ALIQ_QUANT_F100_1003_V1 query and reports with MSG_ALIQ_QUANT_F100; subclasses
 * still name the field and the tag.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

public abstract class RegraExisteAliqQuantF1001003V1Abstrata extends RegraExisteAliqQuant1003V1Abstrata {
    
    @Override
    protected String getQuery() {
    	return EnumQueries.REGRA_EXISTE_ALIQ_QUANT_F100_1003_V1.name();
    }
    
    @Override
    protected MensagensValidador getMensagem() {
        return MensagensValidador.MSG_ALIQ_QUANT_F100;
    }
    
}
