package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**
 * Detail codes of the revenues, deductions and exclusions of block I (I200 COD_DET).
 */
public class TabelaReceitasDeducoes extends TabelaExterna {

	@Override
	public String getCodigoMensagem() {
		return MensagensValidador.MSG_VALORES_VALIDOS.name();
	}
}
