/*
 * Like RegraComparaCnpjNfe6001V1 it raises errors, but it extends RegraComparaCnpjNfe4006V1
 * directly and also replaces the query with the 4006_V2 text; CHV_NFE and the codes 55,65 are
 * inherited.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraComparaCnpjNfe6001V2 extends RegraComparaCnpjNfe4006V1{
		
	@Override
	protected String getQuery(){
		return EnumQueries.REGRA_COMPARA_CNPJ_NFE_CTE_4006_V2.toString();
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,null);
	}
}
