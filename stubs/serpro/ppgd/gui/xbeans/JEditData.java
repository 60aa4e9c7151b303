// Stand-in for the outside framework (not available): date-entry widget; its value is a ddMMyyyy text.
package serpro.ppgd.gui.xbeans;

import serpro.ppgd.negocio.Informacao;

public class JEditData {

	private final Informacao informacao;

	public JEditData(String data) {
		informacao = new Informacao(data);
	}

	public Informacao getInformacao() {
		return informacao;
	}
}
