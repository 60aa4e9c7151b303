// Stand-in for the outside framework (not available): layout metadata of one field of a record type.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MetadadosCampo {

	private String id;

	private int posicao;

	private EnumTipoCampo tipo;

	private int casasDecimais;

	/** Maximum length, 0 when not limited; decimal commas are not counted. */
	private int tamanho;

	private boolean tamanhoExato;

	private EnumTipoObrigatoriedadeCampo obrigatoriedade;

	private MetadadosValorValido metadadosValorValido;

	private Map<String, String[]> outros;

	private List<MetadadosValidador> metadadosValidadores = new ArrayList<MetadadosValidador>();

	/**
	 * Field name, the key of Registro.getCampo(String).
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getPosicao() {
		return posicao;
	}

	public void setPosicao(int posicao) {
		this.posicao = posicao;
	}

	public EnumTipoCampo getTipo() {
		return tipo;
	}

	public void setTipo(EnumTipoCampo tipo) {
		this.tipo = tipo;
	}

	public int getCasasDecimais() {
		return casasDecimais;
	}

	public void setCasasDecimais(int casasDecimais) {
		this.casasDecimais = casasDecimais;
	}

	public int getTamanho() {
		return tamanho;
	}

	public void setTamanho(int tamanho) {
		this.tamanho = tamanho;
	}

	/**
	 * True when the value must have exactly getTamanho() characters.
	 */
	public boolean isTamanhoExato() {
		return tamanhoExato;
	}

	public void setTamanhoExato(boolean tamanhoExato) {
		this.tamanhoExato = tamanhoExato;
	}

	public EnumTipoObrigatoriedadeCampo getObrigatoriedade() {
		return obrigatoriedade;
	}

	public void setObrigatoriedade(EnumTipoObrigatoriedadeCampo obrigatoriedade) {
		this.obrigatoriedade = obrigatoriedade;
	}

	/**
	 * Null when the field has no list of valid values.
	 */
	public MetadadosValorValido getMetadadosValorValido() {
		return metadadosValorValido;
	}

	public void setMetadadosValorValido(MetadadosValorValido metadadosValorValido) {
		this.metadadosValorValido = metadadosValorValido;
	}

	/**
	 * Free-form options of the field; null when there are none.
	 */
	public Map<String, String[]> getOutros() {
		return outros;
	}

	public void setOutros(Map<String, String[]> outros) {
		this.outros = outros;
	}

	/**
	 * Validators attached to the field, in layout order.
	 */
	public List<MetadadosValidador> getMetadadosValidadores() {
		return metadadosValidadores;
	}

	public void setMetadadosValidadores(List<MetadadosValidador> metadadosValidadores) {
		this.metadadosValidadores = metadadosValidadores;
	}
}
