/*
 * Gives the whole application one java.util.logging Logger, named after the package, returned by
 * every getLogger call.
 */
package br.gov.tordetra.sped.piscofinspva.infra.log;

import java.util.logging.Logger;

/**
 * The application's single logger (java.util.logging).
 */
public class LoggerSistema {

	private static final Logger LOGGER = Logger.getLogger("br.gov.tordetra.sped.piscofinspva");

	public static Logger getLogger() {
		return LOGGER;
	}
}
