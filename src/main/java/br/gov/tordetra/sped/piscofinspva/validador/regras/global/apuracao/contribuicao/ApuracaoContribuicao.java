/*
 * Holds a fixed lookup table, filled once when the class loads, that maps each contribution code
 * key to its alternative rows of expected field values. Each row is a six-element list laid out by
 * EnumCamposApuracaoContribuicao positions. A null element means that field is not constrained,
 * and non-null aliquot entries hold EnumApuracao constant names. Callers reach the table only
 * through the two static getters.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ApuracaoContribuicao {
	/**
	 * Ten keys are stored. Each value is a mutable ArrayList of fixed-size Arrays.asList rows, so
	 * row elements can be set but not added or removed.
	 */
	private static HashMap<String, List<List<String>>> apuracao = new HashMap<String, List<List<String>>>();
	
	
	static {
		// Runs once at class initialization, so the map is complete before any getter can be
		// called.
		povoaApuracao();
	}
	
	/**
	 * Returns the live map itself, so any change a caller makes is seen by every later lookup.
	 */
	public static HashMap<String, List<List<String>>> getApuracao() {
		return apuracao;
	}
	
	// Chave: COD_CONT; cada linha: CST, COD_INC_TRIB, ALIQ_PIS, ALIQ_COFINS, ALIQ_QUANT, VL
	private static void povoaApuracao() {
		List<List<String>> codCont = new ArrayList<List<String>>();
		
		codCont.add(Arrays.asList("01", "1", IGUAL_1_650.name(), IGUAL_7_600.name(), null, null));
		codCont.add(Arrays.asList("01", "3", IGUAL_1_650.name(), IGUAL_7_600.name(), null, null));
		apuracao.put("01", codCont);
		
		codCont = new ArrayList<List<String>>();
		codCont.add(Arrays.asList("01", "2", IGUAL_0_650.name(), IGUAL_3_000.name(), null, null));
		codCont.add(Arrays.asList("01", "3", IGUAL_0_650.name(), IGUAL_3_000.name(), null, null));
		apuracao.put("51", codCont);
		
		codCont = new ArrayList<List<String>>();
		codCont.add(Arrays.asList("01", "1", IGUAL_1_650.name(), IGUAL_7_600.name(), null, null));
		codCont.add(Arrays.asList("01", "3", IGUAL_1_650.name(), IGUAL_7_600.name(), null, null));
		// Keys 01 and 04 hold identical rows, and so do keys 51 and 54.
		apuracao.put("04", codCont);
		
		codCont = new ArrayList<List<String>>();
		codCont.add(Arrays.asList("01", "2", IGUAL_0_650.name(), IGUAL_3_000.name(), null, null));
		codCont.add(Arrays.asList("01", "3", IGUAL_0_650.name(), IGUAL_3_000.name(), null, null));
		apuracao.put("54", codCont);
		
		codCont = new ArrayList<List<String>>();
		codCont.add(Arrays.asList("02", "1", null, null, null, null));
		codCont.add(Arrays.asList("02", "3", null, null, null, null));
		apuracao.put("02", codCont);
		
		codCont = new ArrayList<List<String>>();
		codCont.add(Arrays.asList("02", "2", null, null, null, null));
		apuracao.put("52", codCont);
		
		codCont = new ArrayList<List<String>>();
		codCont.add(Arrays.asList("03", "1", null, null, MAIOR_ZERO.name(), null));
		codCont.add(Arrays.asList("03", "3", null, null, MAIOR_ZERO.name(), null));
		apuracao.put("03", codCont);
		
		codCont = new ArrayList<List<String>>();
		codCont.add(Arrays.asList("03", "2", null, null, MAIOR_ZERO.name(), null));
		// Key 53 has two rows with the same CST and COD_INC_TRIB: one requires ALIQ_QUANT
		// MAIOR_ZERO, the other requires both aliquots MAIOR_ZERO.
		codCont.add(Arrays.asList("03", "2", MAIOR_ZERO.name(), MAIOR_ZERO.name(), null, null));
		apuracao.put("53", codCont);
		
		codCont = new ArrayList<List<String>>();
		// CST 05 rows leave COD_INC_TRIB null, so keys 31 and 32 place no constraint on the
		// incidence code.
		codCont.add(Arrays.asList("05", null, IGUAL_0_650.name(), IGUAL_3_000.name(), null, null));
		apuracao.put("31", codCont);
		
		codCont = new ArrayList<List<String>>();
		codCont.add(Arrays.asList("05", null, DIFERENTE_0_650_0_000.name(), DIFERENTE_3_000_0_000.name(), null, null));
		codCont.add(Arrays.asList("05", null, null, null, MAIOR_ZERO.name(), null));
		apuracao.put("32", codCont);
	}
	
	/**
	 * Returns null for a key not among the ten above, for example "99".
	 */
	public static List<List<String>> getCondicoesPorCodCont(String codCont){
		return apuracao.get(codCont);
	}
	
}
