/*
 * Configures RegraComparaNfeCteTerceirosAbstrata: CHV_CTE is both the CHAVE value and the flagged
 * field, and D010 is bound as REGISTRO010.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

@Deprecated
public class RegraComparaUfCteTerceiros extends
		RegraComparaNfeCteTerceirosAbstrata {

	
	protected String getChave() {
		return "CHV_CTE";
	}

	
	protected String getSql() {
		return EnumQueries.REGRA_COMPARA_UF_NFE_CTE_TERCEIROS.toString();
	}

	protected String getMsg() {
		return MensagensValidador.MSG_COMPARA_UF_CTE_TERCEIROS.name();
	}

	protected String getCodMod() {
		// The value carries its own single quotes, unlike the bare "57" returned by getValCodMod
		// in RegraComparaUfCte1003V3.
		return "'57'";
	}

	protected String getRegistro010() {
		return "D010";
	}

}
