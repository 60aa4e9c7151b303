// Stand-in for the outside framework (not available): date helpers; file dates are ddMMyyyy texts.
package br.gov.tordetra.vepxml.nucleo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Date;

public class UtilData {

	private static final String FORMATO_SPED = "ddMMyyyy";

	// ddMMyyyy -> yyyyMMdd, which compares in date order.
	private static String paraComparacao(String data) {
		return data.substring(4, 8) + data.substring(2, 4) + data.substring(0, 2);
	}

	public static boolean data1MaiorData2(String data1, String data2) {
		return paraComparacao(data1).compareTo(paraComparacao(data2)) > 0;
	}

	public static boolean data1MaiorIgualData2(String data1, String data2) {
		return paraComparacao(data1).compareTo(paraComparacao(data2)) >= 0;
	}

	public static boolean data1MenorData2(String data1, String data2) {
		return paraComparacao(data1).compareTo(paraComparacao(data2)) < 0;
	}

	public static boolean data1MenorIgualData2(String data1, String data2) {
		return paraComparacao(data1).compareTo(paraComparacao(data2)) <= 0;
	}

	public static int pegaAno(String data) {
		return Integer.parseInt(data.substring(4, 8));
	}

	public static int pegaMes(String data) {
		return Integer.parseInt(data.substring(2, 4));
	}

	public static boolean isUltimoDiaDoMes(String data) {
		int dia = Integer.parseInt(data.substring(0, 2));
		return dia == YearMonth.of(pegaAno(data), pegaMes(data)).lengthOfMonth();
	}

	/**
	 * Null when the text is not a valid ddMMyyyy date.
	 */
	public static Date converterDataSped2Date(String data) {
		SimpleDateFormat formato = new SimpleDateFormat(FORMATO_SPED);
		formato.setLenient(false);
		try {
			return formato.parse(data);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String converterDate2DataSped(Date data) {
		return new SimpleDateFormat(FORMATO_SPED).format(data);
	}

	/**
	 * The date as dd/MM/yyyy.
	 */
	public static String converteDateParaDataComBarras(Date data) throws ParseException {
		return new SimpleDateFormat("dd/MM/yyyy").format(data);
	}

	/**
	 * Midnight of the ddMMyyyy date, in milliseconds.
	 */
	public static Long dataEmMilissegundos(String data) {
		return converterDataSped2Date(data).getTime();
	}
}
