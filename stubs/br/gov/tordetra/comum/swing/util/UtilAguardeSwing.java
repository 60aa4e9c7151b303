// Stand-in for the outside framework (not available): runs an annotated method while a Swing wait dialog is shown.
package br.gov.tordetra.comum.swing.util;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;

public class UtilAguardeSwing {

	/**
	 * Invokes on alvo the method whose wait annotation has the key chave, passing args, and
	 * returns its result.
	 */
	public static Object executarMetodoComAnotacaoAguarde(String chave, Object alvo, Object[] args) throws ExcecaoProcessoInterrompido {
		throw new UnsupportedOperationException("The wait dialog needs the Swing engine.");
	}
}
