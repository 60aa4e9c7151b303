// Stand-in for the outside framework (not available): layout metadata of one record type and its place in the hierarchy.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetadadosRegistro {

	private String id;

	private int nivel;

	/** "1" (at most one per parent record) or "N". */
	private String ocorrencia;

	/** Position in the depth-first layout order; set by DescritorEscrituracao. */
	private int ordem;

	private MetadadosRegistro metadadosRegistroPai;

	private List<MetadadosRegistro> metadadosRegistros = new ArrayList<MetadadosRegistro>();

	private List<MetadadosCampo> metadadosCampos = new ArrayList<MetadadosCampo>();

	private List<MetadadosValidador> metadadosValidadores = new ArrayList<MetadadosValidador>();

	private String[] chave;

	private EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade;

	private MetadadosObrigatoriedade metadadoObrigatoriedade;

	private Map<String, String[]> outros;

	/**
	 * Record id, for example "C100".
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNivel() {
		return nivel;
	}

	public void setNivel(int nivel) {
		this.nivel = nivel;
	}

	public String getOcorrencia() {
		return ocorrencia;
	}

	public void setOcorrencia(String ocorrencia) {
		this.ocorrencia = ocorrencia;
	}

	public void setOrdem(int ordem) {
		this.ordem = ordem;
	}

	/**
	 * Parent record type, or null at the top of the layout.
	 */
	public MetadadosRegistro getMetadadosRegistroPai() {
		return metadadosRegistroPai;
	}

	/**
	 * Child record types in layout order; empty when there are none.
	 */
	public List<MetadadosRegistro> getMetadadosRegistros() {
		return metadadosRegistros;
	}

	/**
	 * Also makes this record type the parent of each child.
	 */
	public void setMetadadosRegistros(List<MetadadosRegistro> metadadosRegistros) {
		this.metadadosRegistros = metadadosRegistros;
		for (MetadadosRegistro filho : metadadosRegistros) {
			filho.metadadosRegistroPai = this;
		}
	}

	/**
	 * Field metadata in layout order. Same list as getMetadadosCampos().
	 */
	public List<MetadadosCampo> getCampos() {
		return metadadosCampos;
	}

	public List<MetadadosCampo> getMetadadosCampos() {
		return metadadosCampos;
	}

	public void setMetadadosCampos(List<MetadadosCampo> metadadosCampos) {
		this.metadadosCampos = metadadosCampos;
	}

	/**
	 * Null when no field has this name.
	 */
	public MetadadosCampo getMetadadosCampo(String nomeCampo) {
		for (MetadadosCampo metadadosCampo : metadadosCampos) {
			if (nomeCampo.equals(metadadosCampo.getId())) {
				return metadadosCampo;
			}
		}
		return null;
	}

	public List<MetadadosValidador> getMetadadosValidadores() {
		return metadadosValidadores;
	}

	public void setMetadadosValidadores(List<MetadadosValidador> metadadosValidadores) {
		this.metadadosValidadores = metadadosValidadores;
	}

	/**
	 * Names of the key fields used in duplicate checks; may be null or empty.
	 */
	public String[] getChave() {
		return chave;
	}

	public void setChave(String[] chave) {
		this.chave = chave;
	}

	public EnumTipoObrigatoriedadeRegistro getTipoObrigatoriedade() {
		return tipoObrigatoriedade;
	}

	public void setTipoObrigatoriedade(EnumTipoObrigatoriedadeRegistro tipoObrigatoriedade) {
		this.tipoObrigatoriedade = tipoObrigatoriedade;
	}

	public MetadadosObrigatoriedade getMetadadoObrigatoriedade() {
		return metadadoObrigatoriedade;
	}

	public void setMetadadoObrigatoriedade(MetadadosObrigatoriedade metadadoObrigatoriedade) {
		this.metadadoObrigatoriedade = metadadoObrigatoriedade;
	}

	/**
	 * Free-form options of the record type; null when there are none.
	 */
	public Map<String, String[]> getOutros() {
		return outros;
	}

	public void setOutros(Map<String, String[]> outros) {
		this.outros = outros;
	}

	/**
	 * True when this record type is the parent, grandparent or a higher ancestor of the other.
	 */
	public boolean isAscendente(MetadadosRegistro outro) {
		for (MetadadosRegistro pai = outro.getMetadadosRegistroPai(); pai != null; pai = pai.getMetadadosRegistroPai()) {
			if (pai == this) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when this record type comes before the other in the layout order.
	 */
	public boolean isAnterior(MetadadosRegistro outro) {
		return ordem < outro.ordem;
	}
}
