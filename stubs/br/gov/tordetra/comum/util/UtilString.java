// Stand-in for the outside framework (not available): conversions between texts and numbers in the file format.
package br.gov.tordetra.comum.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UtilString {

	public static boolean verificaVazio(String valor) {
		return valor == null || valor.trim().length() == 0;
	}

	/**
	 * Reads a decimal comma (file) or point (query row) text; an empty field is zero.
	 */
	public static BigDecimal converteToBigDecimal(String valor) {
		if (verificaVazio(valor)) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(valor.trim().replace(',', '.'));
	}

	public static Integer converteToInteger(String valor) {
		return Integer.valueOf(valor.trim());
	}

	/**
	 * The value with a decimal comma and exactly the given decimal places, e.g. 1500.5 -> "1500,50".
	 */
	public static String formataBigDecimal(BigDecimal valor, int casasDecimais) {
		return valor.setScale(casasDecimais, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
	}

	public static String formataBigDecimal(String valor, int casasDecimais) {
		return formataBigDecimal(converteToBigDecimal(valor), casasDecimais);
	}

	/**
	 * The value in file format (decimal comma), with its own decimal places.
	 */
	public static String converteBigDecimalToString(BigDecimal valor) {
		return valor.toPlainString().replace('.', ',');
	}

	/**
	 * Prepends preenchimento until the text has at least the given length.
	 */
	public static String lpad(String valor, String preenchimento, int tamanho) {
		StringBuilder resultado = new StringBuilder(valor);
		while (resultado.length() < tamanho) {
			resultado.insert(0, preenchimento);
		}
		return resultado.toString();
	}
}
