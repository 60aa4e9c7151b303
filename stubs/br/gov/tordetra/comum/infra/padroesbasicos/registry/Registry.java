// Stand-in for the outside framework (not available): process-wide key/value registry.
package br.gov.tordetra.comum.infra.padroesbasicos.registry;

import java.util.HashMap;
import java.util.Map;

public class Registry {

	private static final Registry INSTANCE = new Registry();

	private final Map<String, Object> valores = new HashMap<String, Object>();

	public static Registry getInstance() {
		return INSTANCE;
	}

	public void set(String chave, Object valor) {
		valores.put(chave, valor);
	}
}
