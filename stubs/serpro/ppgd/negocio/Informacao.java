// Stand-in for the outside framework (not available): the value held by an entry widget.
package serpro.ppgd.negocio;

public class Informacao {

	private final String valor;

	public Informacao(String valor) {
		this.valor = valor;
	}

	public String asString() {
		return valor;
	}
}
