/*
 * Supplies the settings of a comparison whose querying and reporting live in
 * RegraComparaNfeCteTerceirosAbstrata: the key field CHV_CTE, the shared terceiros query, its own
 * message id, the single quoted code '57' and the D010 record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

@Deprecated
public class RegraComparaCnpjCteTerceiros extends RegraComparaNfeCteTerceirosAbstrata {

	protected String getChave() {
		return "CHV_CTE";
	}

	protected String getSql() {
		return EnumQueries.REGRA_COMPARA_CNPJ_NFE_CTE_TERCEIROS.toString();
	}

	protected String getMsg() {
		return MensagensValidador.MSG_COMPARA_CNPJ_CTE_TERCEIROS.name();
	}

	protected String getCodMod() {
		return "'57'";
	}

	protected String getRegistro010() {
		return "D010";
	}
}
