/*
 * Deprecated rule that fills in the settings its inherited third-party comparison asks for. These
 * are the CHV_NFE key, the REGRA_COMPARA_UF_NFE_CTE_TERCEIROS SQL, the
 * MSG_COMPARA_UF_NFE_TERCEIROS message, the codes as a quoted list, and record C010.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Compara a UF das NF-e (modelos 55 e 65) com os dados de terceiros.
 */

@Deprecated
public class RegraComparaUfNfeTerceiros extends RegraComparaNfeCteTerceirosAbstrata {

	@Override
	protected String getChave() {
		return "CHV_NFE";
	}
	
	@Override
	protected String getSql() {
		return EnumQueries.REGRA_COMPARA_UF_NFE_CTE_TERCEIROS.toString();
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_COMPARA_UF_NFE_TERCEIROS.name();
	}

	@Override
	protected String getCodMod() {
		return "'55','65'";
	}

	@Override
	protected String getRegistro010() {
		return "C010";
	}
}
