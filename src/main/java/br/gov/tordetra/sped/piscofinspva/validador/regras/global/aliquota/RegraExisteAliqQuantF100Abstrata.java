/*
 * Gives RegraAliquotaEstabelecimentoAbstrata the REGRA_EXISTE_ALIQ_QUANT_F100 query, the
 * MSG_ALIQ_QUANT_F100 message and the ERRO severity, mirroring RegraExisteAliqQuant1002V2Abstrata
 * except that its subclasses name plain fields such as ALIQ_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

public abstract class RegraExisteAliqQuantF100Abstrata extends 
		RegraAliquotaEstabelecimentoAbstrata {

	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
    	return EnumTipoInconsistencia.ERRO;
    }

    @Override
    protected String getQuery() {
    	return EnumQueries.REGRA_EXISTE_ALIQ_QUANT_F100.name();
    }
    
    @Override
    protected MensagensValidador getMensagem() {
        return MensagensValidador.MSG_ALIQ_QUANT_F100;
    }
    
}
