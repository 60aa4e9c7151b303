/*
 * Fills in, for RegraAliquotaEstabelecimentoAbstrata, the query identifier
 * REGRA_EXISTE_ALIQ_QUANT_1002V2, the message MSG_ALIQ_QUANT_1002V2 and the ERRO severity, while
 * the Pis and Cofins subclasses supply getNomeCampo and getPisCofins.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

public abstract class RegraExisteAliqQuant1002V2Abstrata extends 
		RegraAliquotaEstabelecimentoAbstrata {

	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
    	return EnumTipoInconsistencia.ERRO;
    }

    @Override
    protected String getQuery() {
    	return EnumQueries.REGRA_EXISTE_ALIQ_QUANT_1002V2.name();
    }
    
    @Override
    protected MensagensValidador getMensagem() {
        return MensagensValidador.MSG_ALIQ_QUANT_1002V2;
    }
    
}
