// Stand-in for the outside framework (not available): one error or warning found in a record.
package br.gov.tordetra.vepxml.validador.resultado;

import java.util.List;

public class Inconsistencia implements Resultado {

	private EnumTipoInconsistencia tipo;

	/** Message id. */
	private String identificador;

	private String identificadorCampo;

	private String valorCampo;

	/** Record type id, e.g. "C100". */
	private String nomeRegistro;

	/** The line as read from the file. */
	private String valorRegistro;

	/** Database id of the record. */
	private Long idRegistro;

	private Long linhaArquivo;

	private String valorEsperado;

	/** Arguments filled into the message text, in order. */
	private List<String> parametrosMensagem;

	public EnumTipoInconsistencia getTipo() {
		return tipo;
	}

	public void setTipo(EnumTipoInconsistencia tipo) {
		this.tipo = tipo;
	}

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public String getIdentificadorCampo() {
		return identificadorCampo;
	}

	public void setIdentificadorCampo(String identificadorCampo) {
		this.identificadorCampo = identificadorCampo;
	}

	public void setValorCampo(String valorCampo) {
		this.valorCampo = valorCampo;
	}

	public String getNomeRegistro() {
		return nomeRegistro;
	}

	public void setNomeRegistro(String nomeRegistro) {
		this.nomeRegistro = nomeRegistro;
	}

	public void setValorRegistro(String valorRegistro) {
		this.valorRegistro = valorRegistro;
	}

	public Long getIdRegistro() {
		return idRegistro;
	}

	public void setIdRegistro(Long idRegistro) {
		this.idRegistro = idRegistro;
	}

	public Long getLinhaArquivo() {
		return linhaArquivo;
	}

	public void setLinhaArquivo(Long linhaArquivo) {
		this.linhaArquivo = linhaArquivo;
	}

	public String getValorEsperado() {
		return valorEsperado;
	}

	public void setValorEsperado(String valorEsperado) {
		this.valorEsperado = valorEsperado;
	}

	public List<String> getParametrosMensagem() {
		return parametrosMensagem;
	}

	public void setParametrosMensagem(List<String> parametrosMensagem) {
		this.parametrosMensagem = parametrosMensagem;
	}
}
