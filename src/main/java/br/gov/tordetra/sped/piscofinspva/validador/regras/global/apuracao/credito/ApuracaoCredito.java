/*
 * Builds, once at class load, a static table that maps each credit code from 101 to 308 to one or
 * more positional conditions, and a second table that maps the same codes to a single enum name.
 * Every condition is a ten-slot list of enum constant names or literal strings, with null in the
 * slots that condition leaves unset. Callers read both tables through the static getters, and
 * getCondicoesPorCodCred is a plain lookup into the first table. Both maps are filled in
 * povoaApuracao, which the static initializer calls before any getter can run.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Only static members are used, so nothing depends on an instance and the two tables are shared by
 * all code that reads them.
 */
public class ApuracaoCredito {

	/*
	 * Cada código de crédito aponta para uma lista de condições; cada condição é uma
	 * lista posicional de nomes de enums (EnumApuracao/EnumQueries) ou valores literais.
	 * A ordem das posições deve ser mantida.
	 * */
	
	
	private static HashMap<String, List<List<String>>> apuracao = new HashMap<>();
	/**
	 * Maps each credit code to the name stored at slot 0 of its conditions. Every put below copies
	 * that same CST group name, so a code's entry here and its conditions agree, and the keys
	 * match those of apuracao exactly.
	 */
	private static HashMap<String, String> apuracaoExtemporaneos = new HashMap<>();
	static {
		// Static initializers run in textual order, so this block runs after both map fields are
		// assigned. Moving it above the field declarations would make povoaApuracao call put on
		// null maps.
		povoaApuracao();
	}
	
	/**
	 * Returns the live map rather than a copy, so any change made through it also changes what
	 * getCondicoesPorCodCred and every other reader see.
	 */
	public static HashMap<String, List<List<String>>> getApuracao() {
		return apuracao;
	}
	/**
	 * Returns the same kind of live reference. Looking up a code that has no entry, such as 107,
	 * 207 or 307, returns null.
	 */
	public static HashMap<String, String> getApuracaoExtemporaneos() {
		return apuracaoExtemporaneos;
	}
	/**
	 * Fills both maps with 21 codes. The families 1xx, 2xx and 3xx repeat one layout and differ
	 * only in the CST group at slot 0. Within a family, suffixes 01, 02, 03, 05 and 08 carry two
	 * conditions each, and 04 and 06 carry one.
	 */
	private static void povoaApuracao(){

		// Reassigned to a fresh ArrayList for every code because the map keeps a reference to the
		// list. Clearing and reusing one list would overwrite the conditions already stored under
		// earlier codes.
		List<List<String>> codCred;
		
		codCred = new ArrayList();
		// Arrays.asList yields a fixed-size list that accepts nulls, so a condition cannot grow or
		// shrink later. Here slots 2 and 3 hold IGUAL_1_650_0_650 and IGUAL_7_600_3_000, the pair
		// that sets 101 apart from 102.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null, EnumQueries.DIFERENTE.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		// Slots 0 to 4 match the first condition. The first condition pairs DIFERENTE with "18",
		// CRED_NAO_PF and CRED_CFOP_NAO_3 in slots 5, 6, 8 and 9. This second one uses IGUAL with
		// "12", leaves slot 8 null and puts CRED_CFOP_TABELA in slot 9.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null, EnumQueries.IGUAL.name(), "12", null, null, EnumApuracao.CRED_CFOP_TABELA.name()));
		apuracao.put("101", codCred);
		apuracaoExtemporaneos.put("101", EnumApuracao.CRED_CST_50_53_54_56.name());
		
		codCred = new ArrayList();
		// Differs from 101 only in slots 2 and 3, which hold CRED_DEMAIS_PIS and
		// CRED_DEMAIS_COFINS.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.CRED_DEMAIS_PIS.name(), EnumApuracao.CRED_DEMAIS_COFINS.name(), null, EnumQueries.DIFERENTE.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.CRED_DEMAIS_PIS.name(), EnumApuracao.CRED_DEMAIS_COFINS.name(), null, EnumQueries.IGUAL.name(), "12", null, null, EnumApuracao.CRED_CFOP_TABELA.name()));
		apuracao.put("102", codCred);
		apuracaoExtemporaneos.put("102", EnumApuracao.CRED_CST_50_53_54_56.name());
		
		codCred = new ArrayList();
		// Slots 2 and 3 are null and slot 4 carries CRED_DEMAIS_ALIQ_QUANT instead. The remaining
		// slots follow the 101 pattern.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null, EnumApuracao.CRED_DEMAIS_ALIQ_QUANT.name(), EnumQueries.DIFERENTE.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null, EnumApuracao.CRED_DEMAIS_ALIQ_QUANT.name(), EnumQueries.IGUAL.name(), "12", null, null, EnumApuracao.CRED_CFOP_TABELA.name()));
		apuracao.put("103", codCred);
		apuracaoExtemporaneos.put("103", EnumApuracao.CRED_CST_50_53_54_56.name());
		
		codCred = new ArrayList();
		// A single condition in which slots 2 to 4 are null and slot 5 is IGUAL with "18", the
		// opposite of the DIFERENTE used with "18" by the first conditions of 101 to 103.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null, null, EnumQueries.IGUAL.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		apuracao.put("104", codCred);
		apuracaoExtemporaneos.put("104", EnumApuracao.CRED_CST_50_53_54_56.name());
		
		codCred = new ArrayList();
		// Same as 103 except that slot 4 holds CRED_ALIQ_MONO_UNID_7.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null, EnumApuracao.CRED_ALIQ_MONO_UNID_7.name(), EnumQueries.DIFERENTE.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null, EnumApuracao.CRED_ALIQ_MONO_UNID_7.name(), EnumQueries.IGUAL.name(), "12", null, null, EnumApuracao.CRED_CFOP_TABELA.name()));
		apuracao.put("105", codCred);
		apuracaoExtemporaneos.put("105", EnumApuracao.CRED_CST_50_53_54_56.name());
		
		codCred = new ArrayList();
		// Only slots 0, 1 and 9 are set, and slot 0 switches to the group CRED_CST_60_63_64_66.
		// Codes 206 and 306 follow the same form, each with its own group.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_60_63_64_66.name(), EnumQueries.DIFERENTE.name(), null, null, null, null, null, null, null, EnumApuracao.CRED_CFOP_NAO_3.name()));
		apuracao.put("106", codCred);
		apuracaoExtemporaneos.put("106", EnumApuracao.CRED_CST_60_63_64_66.name());
		
		codCred = new ArrayList();
		// Slot 1 is IGUAL here, unlike the DIFERENTE used by 101 to 106.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.IGUAL.name(), null, null, null, null, null, null, null, EnumApuracao.CRED_CFOP_NAO_3.name()));
		// Slot 1 is null and slot 9 is CRED_CFOP_3, so the two conditions of 108 differ in both
		// slot 1 and slot 9.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), null, null, null, null, null, null, null, null, EnumApuracao.CRED_CFOP_3.name()));
		apuracao.put("108", codCred);
		apuracaoExtemporaneos.put("108", EnumApuracao.CRED_CST_50_53_54_56.name());
		
		codCred = new ArrayList();
		// The 2xx family repeats the 1xx conditions slot for slot, with CRED_CST_51_53_55_56 at
		// slot 0.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null, EnumQueries.DIFERENTE.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null, EnumQueries.IGUAL.name(), "12", null, null, EnumApuracao.CRED_CFOP_TABELA.name()));
		apuracao.put("201", codCred);
		apuracaoExtemporaneos.put("201", EnumApuracao.CRED_CST_51_53_55_56.name());
		
		codCred = new ArrayList();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.CRED_DEMAIS_PIS.name(), EnumApuracao.CRED_DEMAIS_COFINS.name(), null, EnumQueries.DIFERENTE.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.CRED_DEMAIS_PIS.name(), EnumApuracao.CRED_DEMAIS_COFINS.name(), null, EnumQueries.IGUAL.name(), "12", null, null, EnumApuracao.CRED_CFOP_TABELA.name()));
		apuracao.put("202", codCred);
		apuracaoExtemporaneos.put("202", EnumApuracao.CRED_CST_51_53_55_56.name());
		
		codCred = new ArrayList();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null, EnumApuracao.CRED_DEMAIS_ALIQ_QUANT.name(), EnumQueries.DIFERENTE.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null, EnumApuracao.CRED_DEMAIS_ALIQ_QUANT.name(), EnumQueries.IGUAL.name(), "12", null, null, EnumApuracao.CRED_CFOP_TABELA.name()));
		apuracao.put("203", codCred);
		apuracaoExtemporaneos.put("203", EnumApuracao.CRED_CST_51_53_55_56.name());
		
		codCred = new ArrayList();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null, null, EnumQueries.IGUAL.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		apuracao.put("204", codCred);
		apuracaoExtemporaneos.put("204", EnumApuracao.CRED_CST_51_53_55_56.name());
		
		codCred = new ArrayList();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null, EnumApuracao.CRED_ALIQ_MONO_UNID_7.name(), EnumQueries.DIFERENTE.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null, EnumApuracao.CRED_ALIQ_MONO_UNID_7.name(), EnumQueries.IGUAL.name(), "12", null, null, EnumApuracao.CRED_CFOP_TABELA.name()));
		apuracao.put("205", codCred);
		apuracaoExtemporaneos.put("205", EnumApuracao.CRED_CST_51_53_55_56.name());
		
		codCred = new ArrayList();
		// Mirrors 106, using the group CRED_CST_61_63_65_66 at slot 0.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_61_63_65_66.name(), EnumQueries.DIFERENTE.name(), null, null, null, null, null, null, null, EnumApuracao.CRED_CFOP_NAO_3.name()));
		apuracao.put("206", codCred);
		apuracaoExtemporaneos.put("206", EnumApuracao.CRED_CST_61_63_65_66.name());
		
		codCred = new ArrayList();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.IGUAL.name(), null, null, null, null, null, null, null, EnumApuracao.CRED_CFOP_NAO_3.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), null, null, null, null, null, null, null, null, EnumApuracao.CRED_CFOP_3.name()));
		apuracao.put("208", codCred);
		apuracaoExtemporaneos.put("208", EnumApuracao.CRED_CST_51_53_55_56.name());
		
		codCred = new ArrayList();
		// The 3xx family repeats the same layout, with CRED_CST_52_54_55_56 at slot 0.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null, EnumQueries.DIFERENTE.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null, EnumQueries.IGUAL.name(), "12", null, null, EnumApuracao.CRED_CFOP_TABELA.name()));
		apuracao.put("301", codCred);
		apuracaoExtemporaneos.put("301", EnumApuracao.CRED_CST_52_54_55_56.name());
		
		codCred = new ArrayList();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.CRED_DEMAIS_PIS.name(), EnumApuracao.CRED_DEMAIS_COFINS.name(), null, EnumQueries.DIFERENTE.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.CRED_DEMAIS_PIS.name(), EnumApuracao.CRED_DEMAIS_COFINS.name(), null, EnumQueries.IGUAL.name(), "12", null, null, EnumApuracao.CRED_CFOP_TABELA.name()));
		apuracao.put("302", codCred);
		apuracaoExtemporaneos.put("302", EnumApuracao.CRED_CST_52_54_55_56.name());
		
		codCred = new ArrayList();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null, EnumApuracao.CRED_DEMAIS_ALIQ_QUANT.name(), EnumQueries.DIFERENTE.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null, EnumApuracao.CRED_DEMAIS_ALIQ_QUANT.name(), EnumQueries.IGUAL.name(), "12", null, null, EnumApuracao.CRED_CFOP_TABELA.name()));
		apuracao.put("303", codCred);
		apuracaoExtemporaneos.put("303", EnumApuracao.CRED_CST_52_54_55_56.name());
		
		codCred = new ArrayList();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null, null, EnumQueries.IGUAL.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		apuracao.put("304", codCred);
		apuracaoExtemporaneos.put("304", EnumApuracao.CRED_CST_52_54_55_56.name());
		
		codCred = new ArrayList();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null, EnumApuracao.CRED_ALIQ_MONO_UNID_7.name(), EnumQueries.DIFERENTE.name(), "18", null, EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null, EnumApuracao.CRED_ALIQ_MONO_UNID_7.name(), EnumQueries.IGUAL.name(), "12", null, null, EnumApuracao.CRED_CFOP_TABELA.name()));
		apuracao.put("305", codCred);
		apuracaoExtemporaneos.put("305", EnumApuracao.CRED_CST_52_54_55_56.name());
		
		codCred = new ArrayList();
		// Mirrors 106 and 206, using the group CRED_CST_62_64_65_66 at slot 0.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_62_64_65_66.name(), EnumQueries.DIFERENTE.name(), null, null, null, null, null, null, null, EnumApuracao.CRED_CFOP_NAO_3.name()));
		apuracao.put("306", codCred);
		apuracaoExtemporaneos.put("306", EnumApuracao.CRED_CST_62_64_65_66.name());
		
		codCred = new ArrayList();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.IGUAL.name(), null, null, null, null, null, null, null, EnumApuracao.CRED_CFOP_NAO_3.name()));
		// As in 108 and 208, the second condition leaves slot 1 null and uses CRED_CFOP_3.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), null, null, null, null, null, null, null, null, EnumApuracao.CRED_CFOP_3.name()));
		apuracao.put("308", codCred);
		apuracaoExtemporaneos.put("308", EnumApuracao.CRED_CST_52_54_55_56.name());

	}
	/**
	 * Returns the stored list itself. An unknown or null code returns null, because HashMap allows
	 * a null key lookup and no null key is stored.
	 */
	public static List<List<String>> getCondicoesPorCodCred(String codCred){
		return apuracao.get(codCred);
	}
}
