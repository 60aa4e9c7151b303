// Stand-in for the outside framework (not available): shows messages and questions to the user in Swing dialogs.
package br.gov.tordetra.comum.swing.exibirmensagem;

import javax.swing.JOptionPane;

public class ExibirMensagem {

	private static final ExibirMensagem INSTANCIA = new ExibirMensagem();

	public static ExibirMensagem obterUnicaInstancia() {
		return INSTANCIA;
	}

	/**
	 * A yes/no question; returns the JOptionPane option chosen.
	 */
	public int solicitarConfirmacao(String mensagem) {
		return JOptionPane.showConfirmDialog(null, mensagem, null, JOptionPane.YES_NO_OPTION);
	}
}
