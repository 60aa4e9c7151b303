// Stand-in for the outside framework (not available): one field of a record, its text value and its metadata.
package br.gov.tordetra.vepxml.nucleo.entidade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Campo {

	private final MetadadosCampo metadadosCampo;

	/** Text as in the file: decimal comma, dates as ddMMyyyy. */
	private String valor;

	public Campo(MetadadosCampo metadadosCampo, String valor) {
		this.metadadosCampo = metadadosCampo;
		this.valor = valor;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public MetadadosCampo getMetadadosCampo() {
		return metadadosCampo;
	}

	/**
	 * Field name, taken from the metadata.
	 */
	public String getID() {
		return metadadosCampo.getId();
	}

	public BigDecimal getBigDecimal(int casasDecimais) {
		return converte2BigDecimal(valor, casasDecimais);
	}

	/**
	 * True for null, empty or blank text.
	 */
	public static boolean verificaVazio(String valor) {
		return valor == null || valor.trim().length() == 0;
	}

	/**
	 * Reads a decimal comma (file) or point (query row) text, rounded to the given decimal places.
	 */
	public static BigDecimal converte2BigDecimal(String valor, int casasDecimais) {
		return converte2BigDecimal(valor).setScale(casasDecimais, RoundingMode.HALF_UP);
	}

	public static BigDecimal converte2BigDecimal(String valor) {
		return new BigDecimal(valor.trim().replace(',', '.'));
	}

	/**
	 * The value, so that a field concatenated into a key gives its text.
	 */
	@Override
	public String toString() {
		return valor;
	}
}
