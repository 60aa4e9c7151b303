/*
 * Builds, once at class load, two static lookup tables keyed by credit-code strings in three
 * series: 101 to 108, 201 to 208 and 301 to 308, with no 107, 207 or 307. The first table maps
 * each code to a list of condition rows. Each row is a 12-slot list holding EnumApuracao or
 * EnumQueries constant names, quoted literal lists, or null for an unused slot. The second table
 * maps each code to the CST group name that also sits in slot 0 of every row for that code. The
 * static initializer fills both through povoaApuracao before any getter can run, and the getters
 * hand back the maps and lists themselves, so all callers share one mutable set of tables.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static and nothing is kept per instance, so all readers in the same class loader
 * see the same two tables.
 */
public class ApuracaoCredito1002V2 {

    //Condições de apuração por código de crédito
    private static HashMap<String, List<List<String>>> apuracao = new HashMap<String, List<List<String>>>(); 
    
    //CST dos créditos extemporâneos por código de crédito
    private static HashMap<String, String> apuracaoExtemporaneos = new HashMap<String, String>();
	
	static {
		// Class initialization finishes this call before getApuracao, getApuracaoExtemporaneos or
		// getCondicoesPorCodCred can run, so none of them ever sees a half-filled map; if it
		// throws, the JVM raises ExceptionInInitializerError and the class stays unusable.
		povoaApuracao();
	}
	
    /**
     * Retorna a estrutura para cálculo da soma de crédito
     */
    public static HashMap<String, List<List<String>>> getApuracao(){
    	// Hands out the live map rather than a copy, so a put or remove by one caller changes the
    	// conditions every later caller reads.
    	return apuracao;
    }
    
    /**
     * Retorna o código de situação tributária para créditos extemporâneos. 
     */
    public static HashMap<String, String> getApuracaoExtemporaneos() {
    	// Also the live map; changing a value here makes it disagree with slot 0 of that code's
    	// rows in apuracao, since nothing re-syncs the two.
    	return apuracaoExtemporaneos;
    }
    
    /**
     * Slot layout as filled below: 0 a CST group name, never null; 1 DIFERENTE, IGUAL or null; 2
     * and 3 a pair of EnumApuracao names or both null; 4 an EnumApuracao name or null; 5 IN,
     * NOT_IN or null; 6 the quoted literal list for slot 5, null when slot 5 is null; 7 an
     * operator or null; 8 CRED_NAO_PF or null; 9 a CFOP condition, null only in the IN '12' rows;
     * 10 an EnumApuracao name or null; 11 an operator or null.
     */
    private static void povoaApuracao() {
        // Cada condição é uma lista de 12 posições; null indica que a posição não possui condição
        List<List<String>> codCred;

        // A fresh list is needed for each code because put stores the reference; clearing and
        // reusing the previous list would also empty the entry already stored under the earlier
        // code.
        codCred = new ArrayList<List<String>>();                                                                                                                                                            
        // First of two rows for 101: slots 5 and 6 give NOT_IN with '18', slots 8 and 9 add
        // CRED_NAO_PF and CRED_CFOP_NAO_3, and slots 2 and 3 carry the IGUAL_1_650_0_650 and
        // IGUAL_7_600_3_000 pair that 201 and 301 repeat.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null, EnumQueries.NOT_IN.name(), "'18'", null, EnumApuracao.CRED_NAO_PF.name(),                       EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
        // Second row for 101 keeps slots 0 to 3 but switches to IN with '12' and leaves slots 8
        // and 9 null, so it carries no CRED_NAO_PF or CFOP condition.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null, EnumQueries.IN.name(), "'12'", null,                  null,        null, null,
        null));
        // Keys are compared as exact strings, so a lookup with "0101" or " 101" finds nothing.
        apuracao.put("101", codCred);
        
        // Mirrors slot 0 of both 101 rows; the same pairing follows every apuracao.put below.
        apuracaoExtemporaneos.put("101", EnumApuracao.CRED_CST_50_53_54_56.name());
        
        codCred = new ArrayList<List<String>>();
        // Same shape as the first 101 row, but slots 2 and 3 hold CRED_DEMAIS_PIS_1002_V2 and
        // CRED_DEMAIS_COFINS_1002_V2, and slot 10 adds CRED_ALIQ_DEMAIS_NAO_MONO_UNID.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name(), EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name(), null, EnumQueries.NOT_IN.name(), "'18'", null,   EnumApuracao.CRED_NAO_PF.name(), 
                EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name(), null));
        
        // IN '12' counterpart of the row above: slot 10 keeps CRED_ALIQ_DEMAIS_NAO_MONO_UNID while
        // slots 8 and 9 stay null.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name(), EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name(), null, EnumQueries.IN.name(), "'12'", null, null, null, EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name(), null));
        apuracao.put("102", codCred);
        
        apuracaoExtemporaneos.put("102", EnumApuracao.CRED_CST_50_53_54_56.name());
        
		// Code 103 gets six rows, all with slots 2 and 3 null; they differ in slots 4, 7, 10 and
		// 11 and in the slot-6 literal list.
		codCred = new ArrayList<List<String>>();
		// Row 1 pairs CRED_ALIQ_QUANT_NOT_IN_MONO_UNID in slot 4 with MENOR_ZERO in slot 10; slots
		// 7 and 11 stay null.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,            
		        EnumApuracao.CRED_ALIQ_QUANT_NOT_IN_MONO_UNID.name(), EnumQueries.NOT_IN.name(), "'18'", null,                             
		        EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.MENOR_ZERO.name(), null));
				
		// Row 2 puts MAIOR_IGUAL_ZERO in slot 4 and CRED_ALIQ_MONO_UNID in slot 10, and adds
		// DIFERENTE in slot 7.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,                    
		        EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18'", EnumQueries.DIFERENTE.name(),                        
		        EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null));
				
		// Row 3 switches slot 7 to IGUAL, with CRED_ALIQ_NOT_IN_MONO_UNID_7 in slot 4 and the
		// combined CRED_ALIQ_NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7 name in slot 10.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,            
		        EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name(), EnumQueries.NOT_IN.name(), "'18'", EnumQueries.IGUAL.name(),                        
		        EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7.name(), null));
		
		// Row 4: slot 6 is a single string holding two quoted values, '18' and '01', joined by a
		// comma, so it has to be spliced whole into the NOT_IN list from slot 5; slot 7 is null
		// here, unlike rows 2 and 3.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,            
		        EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18', '01'", null,                             
		        EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null)); 
				
		// Row 5 matches row 4 except that it excludes only '18' and sets DIFERENTE in slot 11.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,                    
		        EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18'", null,                             
		        EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_MONO_UNID.name(), EnumQueries.DIFERENTE.name()));
				
		// Row 6 is the IN '12' row for 103, with slots 8 and 9 null and CRED_ALIQ_MONO_UNID in
		// slot 10.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,                    
		        EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.IN.name(), "'12'", null,
		        null, null, EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null)); 
		
		apuracao.put("103",codCred);
		
		apuracaoExtemporaneos.put("103", EnumApuracao.CRED_CST_50_53_54_56.name());
        
        codCred = new ArrayList<List<String>>();
        // Code 104's single row uses IN with '18', the reverse of the NOT_IN '18' rows of 101 to
        // 103.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(),EnumQueries.DIFERENTE.name(), null, null, null,EnumQueries.IN.name(),"'18'", null,EnumApuracao.CRED_NAO_PF.name(),                                           EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
        apuracao.put("104", codCred);
        
        apuracaoExtemporaneos.put("104", EnumApuracao.CRED_CST_50_53_54_56.name());
        
        codCred = new ArrayList<List<String>>();
        // Code 105's single row uses IN with '01', repeats CRED_ALIQ_IN_MONO_UNID_7 in slots 4 and
        // 10, and sets IGUAL in both slot 7 and slot 11.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(),EnumQueries.DIFERENTE.name(), null,null,EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name(),EnumQueries.IN.name(),"'01'", EnumQueries.IGUAL.name(),EnumApuracao.CRED_NAO_PF.name(),                                        EnumApuracao.CRED_CFOP_NAO_3.name(),                                                    EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name(),EnumQueries.IGUAL.name()));
        apuracao.put("105", codCred);
        
        apuracaoExtemporaneos.put("105", EnumApuracao.CRED_CST_50_53_54_56.name());

        codCred = new ArrayList<List<String>>();
        // Code 106 switches slot 0 to the CRED_CST_60_63_64_66 group and fills only slots 0, 1 and
        // 9.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_60_63_64_66.name(),EnumQueries.DIFERENTE.name(), null, null,null, null,null,null,null,                                                                  EnumApuracao.CRED_CFOP_NAO_3.name(),null,null));
        apuracao.put("106", codCred);
        
        apuracaoExtemporaneos.put("106", EnumApuracao.CRED_CST_60_63_64_66.name());
        
        codCred = new ArrayList<List<String>>();
        // Code 108 has two rows with the same CST group: the first pairs IGUAL in slot 1 with
        // CRED_CFOP_NAO_3, the second leaves slot 1 null and uses CRED_CFOP_3, so the pair splits
        // on slot 9.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(),EnumQueries.IGUAL.name(), null, null, null, null, null, null,null,                                                                        EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), null, null, null, null, null,null,null,null,                                                                                              EnumApuracao.CRED_CFOP_3.name(), null, null));
        apuracao.put("108", codCred);
        
        apuracaoExtemporaneos.put("108", EnumApuracao.CRED_CST_50_53_54_56.name());
        
        // The 2xx series, from here through 208, repeats the 1xx rows position for position with
        // CRED_CST_51_53_55_56 in slot 0, or CRED_CST_61_63_65_66 for 206. Editing one series'
        // rows leaves the other two series unchanged.
        codCred = new ArrayList<List<String>>();
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(),EnumQueries.DIFERENTE.name(), EnumApuracao.IGUAL_1_650_0_650.name(),EnumApuracao.IGUAL_7_600_3_000.name(), null,EnumQueries.NOT_IN.name(),"'18'", null,EnumApuracao.CRED_NAO_PF.name(),                                                 EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(),EnumQueries.DIFERENTE.name(),EnumApuracao.IGUAL_1_650_0_650.name(),EnumApuracao.IGUAL_7_600_3_000.name(), null,EnumQueries.IN.name(),"'12'", null,null,null, null, null));
        apuracao.put("201", codCred);
        
        apuracaoExtemporaneos.put("201", EnumApuracao.CRED_CST_51_53_55_56.name());
        
        codCred = new ArrayList<List<String>>();
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name(), EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name(), null, EnumQueries.NOT_IN.name(), "'18'", null,   EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name(), null));

        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name(), EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name(), null, EnumQueries.IN.name(), "'12'", null,                  null,        null, EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name(),                                                        null)); 
        apuracao.put("202", codCred);
        
        apuracaoExtemporaneos.put("202", EnumApuracao.CRED_CST_51_53_55_56.name());
        
        codCred = new ArrayList<List<String>>();
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,            
                EnumApuracao.CRED_ALIQ_QUANT_NOT_IN_MONO_UNID.name(), EnumQueries.NOT_IN.name(), "'18'", null,                             
                EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.MENOR_ZERO.name(), null));
                
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,                    
                EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18'", EnumQueries.DIFERENTE.name(),                        
                EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null)); 
                
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,            
                EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name(), EnumQueries.NOT_IN.name(), "'18'", EnumQueries.IGUAL.name(),                        
                EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7.name(), null));
        
        // As in 103, the '18', '01' literal is one slot-6 string rather than two entries.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,            
                EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18', '01'", null,                             
                EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null)); 
                
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,                    
                EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18'", null,                             
                EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_MONO_UNID.name(), EnumQueries.DIFERENTE.name())); 
        
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,                    
                EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.IN.name(), "'12'", null,
                null, null, EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null)); 

        apuracao.put("203",codCred);
        
        apuracaoExtemporaneos.put("203", EnumApuracao.CRED_CST_51_53_55_56.name());
        
        codCred = new ArrayList<List<String>>();
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(),EnumQueries.DIFERENTE.name(), null, null, null,EnumQueries.IN.name(),"'18'", null,EnumApuracao.CRED_NAO_PF.name(),                                           EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
        apuracao.put("204", codCred);
        
        apuracaoExtemporaneos.put("204", EnumApuracao.CRED_CST_51_53_55_56.name());
        
        codCred = new ArrayList<List<String>>();
        // Same single-row layout as 105: IN '01', the repeated CRED_ALIQ_IN_MONO_UNID_7, and IGUAL
        // in slots 7 and 11.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(),EnumQueries.DIFERENTE.name(), null, null,EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name(),EnumQueries.IN.name(),"'01'", EnumQueries.IGUAL.name(),EnumApuracao.CRED_NAO_PF.name(),                                        EnumApuracao.CRED_CFOP_NAO_3.name(),                                                    EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name(),EnumQueries.IGUAL.name()));
        apuracao.put("205", codCred);
        
        apuracaoExtemporaneos.put("205", EnumApuracao.CRED_CST_51_53_55_56.name());
        
        codCred = new ArrayList<List<String>>();
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_61_63_65_66.name(),EnumQueries.DIFERENTE.name(), null, null,null, null,null,null,null,                                                                  EnumApuracao.CRED_CFOP_NAO_3.name(),null,null));
        apuracao.put("206", codCred);
        
        apuracaoExtemporaneos.put("206", EnumApuracao.CRED_CST_61_63_65_66.name());
        
        codCred = new ArrayList<List<String>>();
        // Same split as 108: IGUAL with CRED_CFOP_NAO_3 in the first row, a null slot 1 with
        // CRED_CFOP_3 in the second.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(),EnumQueries.IGUAL.name(), null, null, null, null, null, null,null,                                                                        EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), null, null, null, null, null,null,null,null,                                                                                              EnumApuracao.CRED_CFOP_3.name(), null, null));
        apuracao.put("208", codCred);
        
        apuracaoExtemporaneos.put("208", EnumApuracao.CRED_CST_51_53_55_56.name());
        
        // The 3xx series repeats the same rows once more with CRED_CST_52_54_55_56 in slot 0, or
        // CRED_CST_62_64_65_66 for 306.
        codCred = new ArrayList<List<String>>();
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(),EnumQueries.DIFERENTE.name(), EnumApuracao.IGUAL_1_650_0_650.name(),EnumApuracao.IGUAL_7_600_3_000.name(), null,EnumQueries.NOT_IN.name(),"'18'", null,EnumApuracao.CRED_NAO_PF.name(),EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(),EnumQueries.DIFERENTE.name(),EnumApuracao.IGUAL_1_650_0_650.name(),EnumApuracao.IGUAL_7_600_3_000.name(), null,EnumQueries.IN.name(),"'12'", null,null,null, null, null));
        apuracao.put("301", codCred);
        
        apuracaoExtemporaneos.put("301", EnumApuracao.CRED_CST_52_54_55_56.name());
        
        codCred = new ArrayList<List<String>>();
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name(), EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name(), null, EnumQueries.NOT_IN.name(), "'18'", null,   EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name(), null));

        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name(), EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name(), null, EnumQueries.IN.name(), "'12'", null,                  null,        null, EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name(),                                                        null));         
        apuracao.put("302", codCred);
        
        apuracaoExtemporaneos.put("302", EnumApuracao.CRED_CST_52_54_55_56.name());
        
        codCred = new ArrayList<List<String>>();
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,            
                EnumApuracao.CRED_ALIQ_QUANT_NOT_IN_MONO_UNID.name(), EnumQueries.NOT_IN.name(), "'18'", null,                             
                EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.MENOR_ZERO.name(), null));
                
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,                    
                EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18'", EnumQueries.DIFERENTE.name(),                        
                EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null)); 
                
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,            
                EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name(), EnumQueries.NOT_IN.name(), "'18'", EnumQueries.IGUAL.name(),                        
                EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7.name(), null));
        
        // Again a single slot-6 string that names both '18' and '01' for the NOT_IN in slot 5.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,            
                EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18', '01'", null,                             
                EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null)); 
                
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,                    
                EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18'", null,                             
                EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_MONO_UNID.name(), EnumQueries.DIFERENTE.name())); 
                
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,                    
                EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.IN.name(), "'12'", null,
                null, null, EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null)); 
         
        apuracao.put("303",codCred);
        
        apuracaoExtemporaneos.put("303", EnumApuracao.CRED_CST_52_54_55_56.name());
        
        codCred = new ArrayList<List<String>>();
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(),EnumQueries.DIFERENTE.name(), null, null, null,EnumQueries.IN.name(),"'18'", null,EnumApuracao.CRED_NAO_PF.name(),                                           EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
        apuracao.put("304", codCred);
        
        apuracaoExtemporaneos.put("304", EnumApuracao.CRED_CST_52_54_55_56.name());
        
        codCred = new ArrayList<List<String>>();
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(),EnumQueries.DIFERENTE.name(), null,null,EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name(),EnumQueries.IN.name(),"'01'", EnumQueries.IGUAL.name(),EnumApuracao.CRED_NAO_PF.name(),                                        EnumApuracao.CRED_CFOP_NAO_3.name(),                                                    EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name(),EnumQueries.IGUAL.name()));
        apuracao.put("305", codCred);
        
        apuracaoExtemporaneos.put("305", EnumApuracao.CRED_CST_52_54_55_56.name());
        
        codCred = new ArrayList<List<String>>();
        // Like 106 and 206, only slots 0, 1 and 9 are set, here with the CRED_CST_62_64_65_66
        // group.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_62_64_65_66.name(),EnumQueries.DIFERENTE.name(), null, null,null, null,null,null,null,                                                                  EnumApuracao.CRED_CFOP_NAO_3.name(),null,null));
        apuracao.put("306", codCred);
        
        apuracaoExtemporaneos.put("306", EnumApuracao.CRED_CST_62_64_65_66.name());
        
        codCred = new ArrayList<List<String>>();
        // The closing 308 pair mirrors 108 and 208; after it, apuracao and apuracaoExtemporaneos
        // each hold the same 21 keys.
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(),EnumQueries.IGUAL.name(), null, null, null, null, null, null,null,                                                                        EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
        codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), null, null, null, null, null,null,null,null,                                                                                              EnumApuracao.CRED_CFOP_3.name(), null, null));
        apuracao.put("308", codCred);
        
        apuracaoExtemporaneos.put("308", EnumApuracao.CRED_CST_52_54_55_56.name());
    }
	
    /**
     * Looks up one code in the live map and returns its row list itself, so changes to it reach
     * every other reader. It returns null when the code was never put, e.g. "107", "207", "307" or
     * a null argument, so callers have to check before iterating.
     */
    public static List<List<String>> getCondicoesPorCodCred(String codCred) {
        return apuracao.get(codCred);
    }
}
