// Stand-in for the outside framework (not available): per-run map from key (text or class) to object.
package br.gov.tordetra.vepxml.nucleo.sessao;

import java.util.HashMap;
import java.util.Map;

public class SessaoVep {

	private final Map<Object, Object> objetos = new HashMap<Object, Object>();

	/**
	 * Null when nothing is stored under the key.
	 */
	public Object getObjetoNaSessao(String chave) {
		return objetos.get(chave);
	}

	public Object getObjetoNaSessao(Class<?> chave) {
		return objetos.get(chave);
	}

	/**
	 * A null value clears the entry.
	 */
	public void putObjetoNaSessao(String chave, Object valor) {
		objetos.put(chave, valor);
	}

	public void putObjetoNaSessao(Class<?> chave, Object valor) {
		objetos.put(chave, valor);
	}

	/**
	 * Stores the value under its own class.
	 */
	public void putObjetoNaSessao(Object valor) {
		objetos.put(valor.getClass(), valor);
	}

	public void removeObjetoNaSessao(String chave) {
		objetos.remove(chave);
	}
}
