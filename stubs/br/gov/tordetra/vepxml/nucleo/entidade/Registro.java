// Stand-in for the outside framework (not available): one record (a line of the file or a query row) and its fields.
package br.gov.tordetra.vepxml.nucleo.entidade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.ArrayList;
import java.util.List;

public class Registro {

	/** Database id; null until the record is stored. */
	private Long id;

	private final long idPai;

	private final MetadadosRegistro metadadosRegistro;

	/** False for the pseudo-record the reader emits when nothing real was read at a position. */
	private final boolean registro;

	private final List<Campo> campos = new ArrayList<Campo>();

	private String linhaLida;

	private Long numeroLinhaArquivo;

	private boolean registroIgualEsperado;

	/**
	 * A new record with every field of its metadata, empty.
	 */
	public Registro(long idPai, MetadadosRegistro metadadosRegistro, boolean registro) {
		this.idPai = idPai;
		this.metadadosRegistro = metadadosRegistro;
		this.registro = registro;
		for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {
			campos.add(new Campo(metadadosCampo, ""));
		}
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * A primitive, so that != between two records compares the values.
	 */
	public long getIdPai() {
		return idPai;
	}

	public MetadadosRegistro getMetadadosRegistro() {
		return metadadosRegistro;
	}

	public boolean isRegistro() {
		return registro;
	}

	public List<Campo> getCampos() {
		return campos;
	}

	/**
	 * Null when the record has no field with this name.
	 */
	public Campo getCampo(String nomeCampo) {
		for (Campo campo : campos) {
			if (nomeCampo.equals(campo.getID())) {
				return campo;
			}
		}
		return null;
	}

	/**
	 * The field at a 0-based position.
	 */
	public Campo getCampo(int indice) {
		return campos.get(indice);
	}

	/**
	 * The raw line read from the file, or null when nothing was read.
	 */
	public String getLinhaLida() {
		return linhaLida;
	}

	public void setLinhaLida(String linhaLida) {
		this.linhaLida = linhaLida;
	}

	public Long getNumeroLinhaArquivo() {
		return numeroLinhaArquivo;
	}

	public void setNumeroLinhaArquivo(Long numeroLinhaArquivo) {
		this.numeroLinhaArquivo = numeroLinhaArquivo;
	}

	public void setRegistroIgualEsperado(boolean registroIgualEsperado) {
		this.registroIgualEsperado = registroIgualEsperado;
	}
}
