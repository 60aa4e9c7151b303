// Stand-in for the outside framework (not available): display formats for ids and dates, and the receipt check digit.
package br.gov.tordetra.comum.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Formatador {

	/**
	 * A 14-digit CNPJ as 00.000.000/0000-00, an 11-digit CPF as 000.000.000-00; any other text
	 * unchanged.
	 */
	public static String getCPF_CNPJ(String numero) {
		if (numero != null && numero.length() == 14) {
			return numero.substring(0, 2) + "." + numero.substring(2, 5) + "." + numero.substring(5, 8) + "/" + numero.substring(8, 12) + "-" + numero.substring(12);
		}
		if (numero != null && numero.length() == 11) {
			return numero.substring(0, 3) + "." + numero.substring(3, 6) + "." + numero.substring(6, 9) + "-" + numero.substring(9);
		}
		return numero;
	}

	/**
	 * The date as dd/MM/yyyy.
	 */
	public static String dateParaString(Date data) {
		return new SimpleDateFormat("dd/MM/yyyy").format(data);
	}

	/**
	 * The date and time as dd/MM/yyyy HH:mm:ss.
	 */
	public static String dataHoraParaStringComBarras(Date data) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data);
	}

	/**
	 * Check digit of a hexadecimal receipt number: modulo 11 of the digit values weighted 2 to 9
	 * from the right; remainders giving 10 or 11 yield 0.
	 */
	public static String calculaDV(String numero) {
		int soma = 0;
		int peso = 2;
		for (int i = numero.length() - 1; i >= 0; i--) {
			soma += Character.digit(numero.charAt(i), 16) * peso;
			peso = peso == 9 ? 2 : peso + 1;
		}
		int dv = 11 - soma % 11;
		return String.valueOf(dv >= 10 ? 0 : dv);
	}
}
