package br.gov.tordetra.sped.piscofinspva.infra.excecao;

/**
 * Turns a technical failure into the application's system-error exception, which is unchecked so
 * it can leave methods that declare nothing.
 */
public class FabricaExcecao {

	public static RuntimeException getExcecaoErroSistema(Exception e) {
		return new RuntimeException(e);
	}
}
