package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

/**Com IND_ATIV igual a 0 no registro 0000, a NCM deve ser declarada, exceto para os tipos de item dispensados.*/
public class RegraObrigatorioNCM4009V1 extends RegraObrigatorioNCM {

	@Override
	public String getTiposItemValidos() {
		// Same rule as the parent, but type 10 is not exempt here.
		return "07,08,09,99";
	}

	@Override
	public String getIdMensagem() {
		return MensagensValidador.MSG_OBRIGATORIO_NCM_4009_V1.name();
	}
}
