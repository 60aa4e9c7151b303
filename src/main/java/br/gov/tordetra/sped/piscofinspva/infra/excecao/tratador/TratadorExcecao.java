package br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador;

import br.gov.tordetra.sped.piscofinspva.infra.log.LoggerSistema;

import java.util.logging.Level;

/**
 * Central handler for failures the rules do not let through: the exception is logged and the
 * caller goes on with what it has.
 */
public class TratadorExcecao {

	private static final TratadorExcecao SINGLETON = new TratadorExcecao();

	public static TratadorExcecao getSingleton() {
		return SINGLETON;
	}

	public void tratarExcecao(Exception e) {
		LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
	}
}
