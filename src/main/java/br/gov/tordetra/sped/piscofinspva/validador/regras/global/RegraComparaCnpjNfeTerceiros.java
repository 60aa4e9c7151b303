/*
 * Supplies the CHV_NFE key, the shared terceiros query, its message id, the quoted codes '55','65'
 * and the C010 record to RegraComparaNfeCteTerceirosAbstrata, which does the checking; subclasses
 * replace the query and, further down, the key and codes.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

@Deprecated
public class RegraComparaCnpjNfeTerceiros extends RegraComparaNfeCteTerceirosAbstrata {

	protected String getChave() {
		return "CHV_NFE";
	}

	protected String getSql() {
		return EnumQueries.REGRA_COMPARA_CNPJ_NFE_CTE_TERCEIROS.toString();
	}

	protected String getMsg() {
		return MensagensValidador.MSG_COMPARA_CNPJ_NFE_TERCEIROS.name();
	}

	protected String getCodMod() {
		return "'55','65'";
	}

	protected String getRegistro010() {
		return "C010";
	}
}
