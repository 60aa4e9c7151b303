/*
 * Reuses the period-sum check with other field names. REC_TOTAL_NRB_PERIODO must match the sum of
 * the six REC_NRB_BLOCO_* fields within 0.5, and it is reported under its own message id. Only
 * names change; the arithmetic and the skip conditions are inherited.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Regra de Valida REC TOTAL NRB Período
 */
public class RegraValidaRecTotalNrbPeriodoSoma extends RegraValidaRecTotalPeriodo {

	@Override
	protected String getIdMsg() {
		return MensagensValidador.MSG_VALIDA_REC_TOTAL_NRB_PERIODO.name();
	}

	@Override
	protected String getNomeCampoTotal() {
		return "REC_TOTAL_NRB_PERIODO";
	}

	@Override
	protected String getNomeCampoBlocoA() {
		return "REC_NRB_BLOCO_A";
	}

	@Override
	protected String getNomeCampoBlocoC() {
		return "REC_NRB_BLOCO_C";
	}

	@Override
	protected String getNomeCampoBlocoD() {
		return "REC_NRB_BLOCO_D";
	}

	@Override
	protected String getNomeCampoBlocoF() {
		return "REC_NRB_BLOCO_F";
	}

	@Override
	protected String getNomeCampoBlocoI() {
		return "REC_NRB_BLOCO_I";
	}

	@Override
	protected String getNomeCampoBloco1() {
		return "REC_NRB_BLOCO_1";
	}

}
