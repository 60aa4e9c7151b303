// Stand-in for the outside framework (not available): result of a widget validation (severity and message).
package serpro.ppgd.negocio;

public class RetornoValidacao {

	private final byte severidade;

	private String mensagemValidacao;

	public RetornoValidacao(byte severidade) {
		this.severidade = severidade;
	}

	public void setMensagemValidacao(String mensagemValidacao) {
		this.mensagemValidacao = mensagemValidacao;
	}

	public String getMensagemValidacao() {
		return mensagemValidacao;
	}
}
