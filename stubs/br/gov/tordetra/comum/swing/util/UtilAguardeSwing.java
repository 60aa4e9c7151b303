// Stand-in for the outside framework (not available): runs the method marked with a wait key; no dialog is shown here.
package br.gov.tordetra.comum.swing.util;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UtilAguardeSwing {

	/**
	 * Invokes on alvo the public method whose @Aguarde has the key chave, passing args, and returns
	 * its result. A checked exception of that method comes back as the cause of an
	 * ExcecaoProcessoInterrompido; an unchecked one is rethrown as it is.
	 */
	public static Object executarMetodoComAnotacaoAguarde(String chave, Object alvo, Object[] args) throws ExcecaoProcessoInterrompido {
		for (Method metodo : alvo.getClass().getMethods()) {
			Aguarde aguarde = metodo.getAnnotation(Aguarde.class);
			if (aguarde != null && aguarde.chave().equals(chave)) {
				try {
					return metodo.invoke(alvo, args);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof RuntimeException) {
						throw (RuntimeException) e.getCause();
					}
					ExcecaoProcessoInterrompido excecao = new ExcecaoProcessoInterrompido();
					excecao.initCause(e.getCause());
					throw excecao;
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalArgumentException("No method marked with the wait key " + chave + " in " + alvo.getClass().getName());
	}
}
