/*
 * Builds SQL condition fragments that select credit rows for each credit code in a PIS/COFINS
 * ledger check, using fixed rule tables loaded once into a lazily created shared instance. The
 * constructor fills two maps keyed by three-digit credit codes: one maps each code to its list of
 * rule rows, the other maps it to a CST group key. getCondicoes renders each row of a code through
 * getSqlCondicao and joins the results with the DAO's OR fragment, so a code matches when any of
 * its rows matches. getSqlCondicao turns one row into nine named pieces and asks the DAO for the
 * final condition template filled with them. The DAO supplies the SQL text by key, apart from one
 * list slot that is passed through as written.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Rule rows are positional lists of twelve slots, read through the positions that
 * EnumCamposApuracaoCredito gives. A null slot drops that criterion, because getSqlCondicao then
 * contributes an empty string for it.
 */
public class ApuracaoCredito3001V1 implements IApuracaoCredito {

	/**
	 * Set by the first getInstance call. The protected constructor still lets subclasses and
	 * same-package code build more instances, and each of those builds its own tables.
	 */
	private static ApuracaoCredito3001V1 instancia;

	/**
	 * getSqlCondicao compares the tax argument to this value with equals to pick the PIS rate
	 * slot. Any other string, COFINS included, reads the COFINS slot.
	 */
	public static String PIS = "PIS";
	public static String COFINS = "COFINS";
	/**
	 * Maps each credit code to its alternative rule rows. Only povoaApuracao fills it, and
	 * getApuracao returns this same map, so a change made through that getter changes what
	 * getCondicoes generates.
	 */
	private HashMap<String, List<List<String>>> apuracao = new HashMap<String, List<List<String>>>();
	/**
	 * Maps each credit code to the CST group key of that code. Each code put into apuracao gets an
	 * entry here right after its rows.
	 */
	private HashMap<String, String> apuracaoExtemporaneos = new HashMap<String, String>();

	/**
	 * Both tables are filled before the constructor returns, so an instance is complete as soon as
	 * it exists.
	 */
	protected ApuracaoCredito3001V1() {
		povoaApuracao();
	}

	/**
	 * Returns the shared instance, building the tables on the first call and reusing them on every
	 * later call.
	 */
	public static ApuracaoCredito3001V1 getInstance() {
		if (instancia == null) {
			instancia = new ApuracaoCredito3001V1();
		}
		return instancia;
	}

	/**
	 * Returns the live map rather than a copy.
	 */
	@Override
	public HashMap<String, List<List<String>>> getApuracao() {
		return apuracao;
	}

	/**
	 * Returns the live map as well; the values are CST group key names, not rows.
	 */
	public HashMap<String, String> getApuracaoExtemporaneos() {
		return apuracaoExtemporaneos;
	}

	/**
	 * Fills 24 codes in three blocks of eight: 101–108, 201–208 and 301–308. The blocks share the
	 * same row shapes and differ only in their CST group keys. The 1xx block uses CST_50_53_54_56,
	 * with CST_60_63_64_66 for codes ending in 6 and 7. The 2xx block uses CST_51_53_55_56 and
	 * CST_61_63_65_66, and the 3xx block uses CST_52_54_55_56 and CST_62_64_65_66. Every code gets
	 * a freshly created list, so no two codes share a row list.
	 */
	private void povoaApuracao() {

		List<List<String>> codCred = new ArrayList<List<String>>();
		
		// The first row combines NOT_IN with the '18' list, the CRED_NAO_PF entry and the
		// CRED_CFOP_NAO_3 entry. The second row drops the participant and CFOP entries and
		// switches to IN with '12'. getCondicoes ORs the two rows, so either row is enough for
		// code 101.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(),
				EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null,
				EnumQueries.NOT_IN.name(), "'18'", null, EnumApuracao.CRED_NAO_PF.name(),
				EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(),
				EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null,
				EnumQueries.IN.name(), "'12'", null, null, null, null, null));
		// The rows go under the code, and the code's CST group key goes under the same code in the
		// second map. The same pair of puts closes every code below.
		this.apuracao.put("101", codCred);
		this.apuracaoExtemporaneos.put("101", EnumApuracao.CRED_CST_50_53_54_56.name());

		codCred = new ArrayList<List<String>>();
		// Same shape as 101, but the rate entries name the per-tax demais keys and the
		// last-but-one slot holds CRED_ALIQ_DEMAIS_NAO_MONO_UNID. With a rate and that F100 entry
		// present, getSqlCondicao builds the ALIQ piece through ALIQ_F100_NAO_F100.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(),
				EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name(), EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name(), null,
				EnumQueries.NOT_IN.name(), "'18'", null, EnumApuracao.CRED_NAO_PF.name(),
				EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name(), null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(),
				EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name(), EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name(), null,
				EnumQueries.IN.name(), "'12'", null, null, null, EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name(),
				null));
		this.apuracao.put("102", codCred);
		this.apuracaoExtemporaneos.put("102", EnumApuracao.CRED_CST_50_53_54_56.name());

		codCred = new ArrayList<List<String>>();
		// Code 103 has six alternatives. All six leave the two per-tax entries null and set a
		// quantity-style entry instead: CRED_ALIQ_QUANT_NOT_IN_MONO_UNID, MAIOR_IGUAL_ZERO or
		// CRED_ALIQ_NOT_IN_MONO_UNID_7. They pair it with F100 values such as MENOR_ZERO, which
		// getSqlCondicao recognises only in its quantity-rate branch.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.CRED_ALIQ_QUANT_NOT_IN_MONO_UNID.name(), EnumQueries.NOT_IN.name(), "'18'", null,
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.MENOR_ZERO.name(),
				null));
		// Carries DIFERENTE in the eighth slot. The next row carries IGUAL there together with the
		// NOT_IN_MONO_UNID_7 variants, so the two rows split the cases on that entry.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18'", EnumQueries.DIFERENTE.name(),
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(),
				EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null));
		codCred.add(
				Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,
						EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name(), EnumQueries.NOT_IN.name(), "'18'",
						EnumQueries.IGUAL.name(), EnumApuracao.CRED_NAO_PF.name(),
						EnumApuracao.CRED_CFOP_NAO_3.name(),
						EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7.name(), null));
		// Differs from the MAIOR_IGUAL_ZERO row above in two ways: it excludes '01' as well as
		// '18', and its eighth slot is null.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18', '01'", null,
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(),
				EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null));
		// Like the previous row but without the '01' exclusion, and with DIFERENTE in the last
		// slot instead.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18'", null,
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(),
				EnumApuracao.CRED_ALIQ_MONO_UNID.name(), EnumQueries.DIFERENTE.name()));
		// IN '12' variant with no participant or CFOP entry; it keeps CRED_ALIQ_MONO_UNID as its
		// F100 value.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.IN.name(), "'12'", null, null, null,
				EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null));
		this.apuracao.put("103", codCred);
		this.apuracaoExtemporaneos.put("103", EnumApuracao.CRED_CST_50_53_54_56.name());
		
		codCred = new ArrayList<List<String>>();
		// Code 104 is one row with no rate entries and IN '18' where the rows of 101–103 use
		// NOT_IN '18'. It therefore selects the '18' case those rows leave out.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null,
				null, null, EnumQueries.IN.name(), "'18'", null, EnumApuracao.CRED_NAO_PF.name(),
				EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
		this.apuracao.put("104", codCred);
		this.apuracaoExtemporaneos.put("104", EnumApuracao.CRED_CST_50_53_54_56.name());
		
		codCred = new ArrayList<List<String>>();
		// Code 105 puts CRED_ALIQ_IN_MONO_UNID_7 in two slots and IGUAL in two others.
		// getSqlCondicao turns each IN_MONO_UNID_7 value into the DAO's IN fragment before filling
		// the group templates.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name(), EnumQueries.IN.name(), "'01'", EnumQueries.IGUAL.name(),
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(),
				EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name(), EnumQueries.IGUAL.name()));
		this.apuracao.put("105", codCred);
		this.apuracaoExtemporaneos.put("105", EnumApuracao.CRED_CST_50_53_54_56.name());

		codCred = new ArrayList<List<String>>();
		// Codes 106 and 107 use the CST_60_63_64_66 group. Their only criteria are an IN list and
		// the CFOP-not-3 entry.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_60_63_64_66.name(), EnumQueries.DIFERENTE.name(), null, null,
				null, EnumQueries.IN.name(), "'01','02','03'", null, null, EnumApuracao.CRED_CFOP_NAO_3.name(), null,
				null));
		this.apuracao.put("106", codCred);
		this.apuracaoExtemporaneos.put("106", EnumApuracao.CRED_CST_60_63_64_66.name());

		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_60_63_64_66.name(), EnumQueries.DIFERENTE.name(), null, null,
				null, EnumQueries.IN.name(), "'13','14'", null, null, EnumApuracao.CRED_CFOP_NAO_3.name(), null,
				null));
		this.apuracao.put("107", codCred);
		this.apuracaoExtemporaneos.put("107", EnumApuracao.CRED_CST_60_63_64_66.name());

		codCred = new ArrayList<List<String>>();
		// Code 108 has no list or rate criteria. One row pairs IGUAL with CFOP-not-3, and the
		// other has only the CFOP-3 entry, so CFOP-3 credits qualify without the IGUAL criterion.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), EnumQueries.IGUAL.name(), null, null,
				null, null, null, null, null, EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_50_53_54_56.name(), null, null, null, null, null, null, null,
				null, EnumApuracao.CRED_CFOP_3.name(), null, null));
		this.apuracao.put("108", codCred);
		this.apuracaoExtemporaneos.put("108", EnumApuracao.CRED_CST_50_53_54_56.name());

		codCred = new ArrayList<List<String>>();
		// The 2xx block repeats the 1xx row shapes one for one with the CST_51_53_55_56 group.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(),
				EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null,
				EnumQueries.NOT_IN.name(), "'18'", null, EnumApuracao.CRED_NAO_PF.name(),
				EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(),
				EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null,
				EnumQueries.IN.name(), "'12'", null, null, null, null, null));
		this.apuracao.put("201", codCred);
		this.apuracaoExtemporaneos.put("201", EnumApuracao.CRED_CST_51_53_55_56.name());

		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(),
				EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name(), EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name(), null,
				EnumQueries.NOT_IN.name(), "'18'", null, EnumApuracao.CRED_NAO_PF.name(),
				EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name(), null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(),
				EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name(), EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name(), null,
				EnumQueries.IN.name(), "'12'", null, null, null, EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name(),
				null));
		this.apuracao.put("202", codCred);
		this.apuracaoExtemporaneos.put("202", EnumApuracao.CRED_CST_51_53_55_56.name());

		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.CRED_ALIQ_QUANT_NOT_IN_MONO_UNID.name(), EnumQueries.NOT_IN.name(), "'18'", null,
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.MENOR_ZERO.name(),
				null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18'", EnumQueries.DIFERENTE.name(),
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(),
				EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null));
		codCred.add(
				Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
						EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name(), EnumQueries.NOT_IN.name(), "'18'",
						EnumQueries.IGUAL.name(), EnumApuracao.CRED_NAO_PF.name(),
						EnumApuracao.CRED_CFOP_NAO_3.name(),
						EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7.name(), null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18', '01'", null,
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(),
				EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18'", null,
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(),
				EnumApuracao.CRED_ALIQ_MONO_UNID.name(), EnumQueries.DIFERENTE.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.IN.name(), "'12'", null, null, null,
				EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null));
		this.apuracao.put("203", codCred);
		this.apuracaoExtemporaneos.put("203", EnumApuracao.CRED_CST_51_53_55_56.name());

		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				null, EnumQueries.IN.name(), "'18'", null, EnumApuracao.CRED_NAO_PF.name(),
				EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
		this.apuracao.put("204", codCred);
		this.apuracaoExtemporaneos.put("204", EnumApuracao.CRED_CST_51_53_55_56.name());

		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name(), EnumQueries.IN.name(), "'01'", EnumQueries.IGUAL.name(),
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(),
				EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name(), EnumQueries.IGUAL.name()));
		this.apuracao.put("205", codCred);
		this.apuracaoExtemporaneos.put("205", EnumApuracao.CRED_CST_51_53_55_56.name());

		codCred = new ArrayList<List<String>>();
		// Codes 206 and 207 use the CST_61_63_65_66 group in the same way that 106 and 107 use
		// CST_60_63_64_66.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_61_63_65_66.name(), EnumQueries.DIFERENTE.name(), null, null,
				null, EnumQueries.IN.name(), "'01','02','03'", null, null, EnumApuracao.CRED_CFOP_NAO_3.name(), null,
				null));
		this.apuracao.put("206", codCred);
		this.apuracaoExtemporaneos.put("206", EnumApuracao.CRED_CST_61_63_65_66.name());

		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_61_63_65_66.name(), EnumQueries.DIFERENTE.name(), null, null,
				null, EnumQueries.IN.name(), "'13','14'", null, null, EnumApuracao.CRED_CFOP_NAO_3.name(), null,
				null));
		this.apuracao.put("207", codCred);
		this.apuracaoExtemporaneos.put("207", EnumApuracao.CRED_CST_61_63_65_66.name());

		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), EnumQueries.IGUAL.name(), null, null,
				null, null, null, null, null, EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_51_53_55_56.name(), null, null, null, null, null, null, null,
				null, EnumApuracao.CRED_CFOP_3.name(), null, null));
		this.apuracao.put("208", codCred);
		this.apuracaoExtemporaneos.put("208", EnumApuracao.CRED_CST_51_53_55_56.name());

		codCred = new ArrayList<List<String>>();
		// The 3xx block repeats the same row shapes again with the CST_52_54_55_56 group.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(),
				EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null,
				EnumQueries.NOT_IN.name(), "'18'", null, EnumApuracao.CRED_NAO_PF.name(),
				EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(),
				EnumApuracao.IGUAL_1_650_0_650.name(), EnumApuracao.IGUAL_7_600_3_000.name(), null,
				EnumQueries.IN.name(), "'12'", null, null, null, null, null));
		this.apuracao.put("301", codCred);
		this.apuracaoExtemporaneos.put("301", EnumApuracao.CRED_CST_52_54_55_56.name());

		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(),
				EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name(), EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name(), null,
				EnumQueries.NOT_IN.name(), "'18'", null, EnumApuracao.CRED_NAO_PF.name(),
				EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name(), null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(),
				EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name(), EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name(), null,
				EnumQueries.IN.name(), "'12'", null, null, null, EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name(),
				null));
		this.apuracao.put("302", codCred);
		this.apuracaoExtemporaneos.put("302", EnumApuracao.CRED_CST_52_54_55_56.name());

		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.CRED_ALIQ_QUANT_NOT_IN_MONO_UNID.name(), EnumQueries.NOT_IN.name(), "'18'", null,
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), EnumApuracao.MENOR_ZERO.name(),
				null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18'", EnumQueries.DIFERENTE.name(),
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(),
				EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null));
		codCred.add(
				Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
						EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name(), EnumQueries.NOT_IN.name(), "'18'",
						EnumQueries.IGUAL.name(), EnumApuracao.CRED_NAO_PF.name(),
						EnumApuracao.CRED_CFOP_NAO_3.name(),
						EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7.name(), null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18', '01'", null,
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(),
				EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.NOT_IN.name(), "'18'", null,
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(),
				EnumApuracao.CRED_ALIQ_MONO_UNID.name(), EnumQueries.DIFERENTE.name()));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(), null, null,
				EnumApuracao.MAIOR_IGUAL_ZERO.name(), EnumQueries.IN.name(), "'12'", null, null, null,
				EnumApuracao.CRED_ALIQ_MONO_UNID.name(), null));
		this.apuracao.put("303", codCred);
		this.apuracaoExtemporaneos.put("303", EnumApuracao.CRED_CST_52_54_55_56.name());
		
		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(),
				null, null, null,EnumQueries.IN.name(), "'18'", null,
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
		this.apuracao.put("304", codCred);
		this.apuracaoExtemporaneos.put("304", EnumApuracao.CRED_CST_52_54_55_56.name());

		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.DIFERENTE.name(),
				null, null, EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name(),EnumQueries.IN.name(), "'01'", EnumQueries.IGUAL.name(),
				EnumApuracao.CRED_NAO_PF.name(), EnumApuracao.CRED_CFOP_NAO_3.name(),
				EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name(), EnumQueries.IGUAL.name()));
		this.apuracao.put("305", codCred);
		this.apuracaoExtemporaneos.put("305", EnumApuracao.CRED_CST_52_54_55_56.name());

		codCred = new ArrayList<List<String>>();
		// Codes 306 and 307 use the CST_62_64_65_66 group.
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_62_64_65_66.name(), EnumQueries.DIFERENTE.name(), null,
				null,
				null, EnumQueries.IN.name(), "'01','02','03'", null, null, EnumApuracao.CRED_CFOP_NAO_3.name(), null,
				null));
		this.apuracao.put("306", codCred);
		this.apuracaoExtemporaneos.put("306", EnumApuracao.CRED_CST_62_64_65_66.name());

		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_62_64_65_66.name(), EnumQueries.DIFERENTE.name(), null,
				null,
				null, EnumQueries.IN.name(), "'13','14'", null, null, EnumApuracao.CRED_CFOP_NAO_3.name(), null,
				null));
		this.apuracao.put("307", codCred);
		this.apuracaoExtemporaneos.put("307", EnumApuracao.CRED_CST_62_64_65_66.name());

		codCred = new ArrayList<List<String>>();
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), EnumQueries.IGUAL.name(), null,
				null,
				null, null, null, null, null, EnumApuracao.CRED_CFOP_NAO_3.name(), null, null));
		codCred.add(Arrays.asList(EnumApuracao.CRED_CST_52_54_55_56.name(), null, null, null,
				null, null, null, null, null, EnumApuracao.CRED_CFOP_3.name(), null, null));
		this.apuracao.put("308", codCred);
		this.apuracaoExtemporaneos.put("308", EnumApuracao.CRED_CST_52_54_55_56.name());
		
		
	}

	/**
	 * Returns the live row list for a code. It returns null for any code not loaded, meaning
	 * anything outside 101–108, 201–208 and 301–308.
	 */
	@Override
	public List<List<String>> getCondicoesPorCodCred(String codCred) {
		return apuracao.get(codCred);
	}

	/**
	 * getSqlCondicao reaches this key and the next through these methods, so an override changes
	 * which NCM group fragment is requested.
	 */
	@Override
	public String getCredNcmGrupoNao7() {
		return EnumApuracao.CRED_NCM_GRUPO_NAO7.name();
	}

	@Override
	public String getCredNcmGrupo7() {
		return EnumApuracao.CRED_NCM_GRUPO_7.name();
	}

	/**
	 * Returns the _1002_V2 participant key rather than the CRED_NAO_PF value stored in rows. The
	 * row value only switches the criterion on.
	 */
	@Override
	public String getCredNaoPf() {
		return EnumApuracao.CRED_NAO_PF_1002_V2.name();
	}

	/**
	 * Renders the first row on its own, then appends each later row through the DAO's OR fragment,
	 * with parameter OR holding that row's condition. For example, code 103 yields one plain
	 * condition followed by five OR pieces. An unknown code makes listaCodCred null, so get(0)
	 * throws NullPointerException; povoaApuracao never stores an empty list.
	 */
	@Override
	public String getCondicoes(String codCred, String pisCofins, IPersistencia persistencia) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<List<String>> listaCodCred = getCondicoesPorCodCred(codCred);
		String condicao = getSqlCondicao(listaCodCred.get(0), pisCofins, persistencia);
		StringBuilder condicoes = new StringBuilder(condicao);

		for (int i = 1; i < listaCodCred.size(); i++) {
			condicao = getSqlCondicao(listaCodCred.get(i), pisCofins, persistencia);
			condicoes.append(registroDAO.getSql(EnumQueries.OR.name(),
					Arrays.asList(new ParametroCampoValor("OR", condicao))));
		}
		return condicoes.toString();
	}

	/**
	 * Builds nine pieces in a fixed order and passes them by name to CRED_CONDICAO_1002_V2: CST,
	 * IND_ORIG_CRED, IND_ATIV_0000, ALIQ, ALIQ_QUANT, NAT_BC_CRED, NCM, CPF and CFOP. An absent
	 * criterion becomes an empty string rather than a missing parameter, so the template always
	 * receives every name. parametrosParciais is rebuilt for most steps and carries the parameters
	 * of the next DAO call.
	 */
	@Override
	public String getSqlCondicao(List<String> condicoes, String pisCofins, IPersistencia persistencia) {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();
		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
		String valor = null;

		// CST piece: the row's CST group key is resolved with no parameters, then combined with
		// the tax name. IN_NOT_IN is always the IN fragment here, so the CST group is always an
		// inclusion test.
		parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));

		valor = registroDAO.getSql(condicoes.get(EnumCamposApuracaoCredito.CST.getPosicaoCampo()),
				new ArrayList<ParametroCampoValor>());
		parametrosParciais.add(new ParametroCampoValor("CST", valor));

		valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
		parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));

		valor = registroDAO.getSql(EnumApuracao.CRED_CST.name(), parametrosParciais);
		parametrosRegistro.add(new ParametroCampoValor("CST", valor));

		// The origin and activity pieces follow one pattern. The slot names a key such as IGUAL or
		// DIFERENTE, and its fragment becomes IGUAL_DIFERENTE in the CRED_IND_ORIG_CRED or
		// CRED_IND_ATIV_0000 template.
		valor = condicoes.get(EnumCamposApuracaoCredito.IND_ORIG_CRED.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais
					.add(new ParametroCampoValor("IGUAL_DIFERENTE", registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));
			valor = registroDAO.getSql(EnumApuracao.CRED_IND_ORIG_CRED.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("IND_ORIG_CRED", valor));

		valor = condicoes.get(EnumCamposApuracaoCredito.IND_ATIV_0000.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais
					.add(new ParametroCampoValor("IGUAL_DIFERENTE", registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));
			valor = registroDAO.getSql(EnumApuracao.CRED_IND_ATIV_0000.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("IND_ATIV_0000", valor));

		// A non-null F100 slot switches the rate pieces to their F100 templates. Its value chooses
		// which F100 sub-fragment is built.
		boolean excecaoF100 = false;
		String valorAliqF100 = condicoes.get(EnumCamposApuracaoCredito.ALIQ_F100.getPosicaoCampo());
		if (valorAliqF100 != null) {
			excecaoF100 = true;
		}

		boolean somenteF100 = false;
		String valorAliq = null;

		// Only the requested tax's rate slot is read, so one row can give PIS and COFINS different
		// rate keys, as the 102 rows do with the two demais keys.
		if (pisCofins.equals(ApuracaoCredito3001V1.PIS)) {
			valorAliq = condicoes.get(EnumCamposApuracaoCredito.ALIQ_PIS.getPosicaoCampo());
		} else {
			valorAliq = condicoes.get(EnumCamposApuracaoCredito.ALIQ_COFINS.getPosicaoCampo());
		}

		String valorAliqQuant = condicoes.get(EnumCamposApuracaoCredito.ALIQ_QUANT.getPosicaoCampo());

		// With no per-tax rate, ALIQ stays empty unless the row has an F100 entry and no quantity
		// rate. In that case the F100 fragment alone fills ALIQ, and somenteF100 records that it
		// was used.
		if (valorAliq == null) {
			valor = "";

			if (excecaoF100 && valorAliqQuant == null) {
				somenteF100 = true;
				parametrosParciais = new ArrayList<ParametroCampoValor>();
				parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
				// Example: F100 = CRED_ALIQ_DEMAIS_NAO_MONO_UNID with tax COFINS resolves
				// CRED_DEMAIS_COFINS_1002_V2 with PC=COFINS. That result goes as DEMAIS into
				// CRED_ALIQ_F100_DEMAIS_NOT_IN_MONO_UNID, and the outcome becomes ALIQ_F100 for
				// the ALIQ_F100 template.
				if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name())) {

					// Demais Pis/Cofins
					valor = EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name();
					// The literal COFINS matches the COFINS constant; any other tax string keeps
					// the PIS key.
					if (pisCofins.equals("COFINS")) {
						valor = EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name();
					}

					parametrosParciais
							.add(new ParametroCampoValor("DEMAIS", registroDAO.getSql(valor,
									Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));

					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_DEMAIS_NOT_IN_MONO_UNID.name(),
							parametrosParciais);

				} else if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_MONO_UNID.name())) {

					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_MONO_UNID.name(), parametrosParciais);

				} else {

					// Condicao IN ou NOT_IN para grupos mono unidade ou 7
					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
					}

					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<ParametroCampoValor>());
					}

					// If the F100 value is neither the IN nor the NOT_IN variant, valor still
					// holds the empty string set at the start of this branch, and IN_NOT_IN
					// receives it.
					parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));

					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_IN_MONO_UNID.name(), parametrosParciais);

				}

				// ALIQ_F100 is appended after PC and after any DEMAIS or IN_NOT_IN entry, so the
				// outer template receives all of them.
				parametrosParciais.add(new ParametroCampoValor("ALIQ_F100", valor));

				valor = registroDAO.getSql(EnumApuracao.ALIQ_F100.name(), parametrosParciais);
			}
		} else {
			// With a per-tax rate, its key is resolved with PC and passed as ALIQ. Without F100
			// the plain ALIQ template is used. For example, a 102 row for PIS passes the resolved
			// CRED_DEMAIS_PIS_1002_V2 as ALIQ, adds DEMAIS and the F100 sub-fragment, and ends in
			// ALIQ_F100_NAO_F100.
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
			parametrosParciais.add(new ParametroCampoValor("ALIQ", registroDAO.getSql(valorAliq,
					Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));

			if (!excecaoF100) {
				valor = registroDAO.getSql(EnumApuracao.ALIQ.name(), parametrosParciais);
			} else {
				if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name())) {
					// Demais Pis/Cofins
					valor = EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name();
					if (pisCofins.equals("COFINS")) {
						valor = EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name();
					}

					parametrosParciais
							.add(new ParametroCampoValor("DEMAIS", registroDAO.getSql(valor,
									Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));

					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_DEMAIS_NOT_IN_MONO_UNID.name(),
							parametrosParciais);

				} else if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_MONO_UNID.name())) {

					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_MONO_UNID.name(), parametrosParciais);

				} else {

					// Condicao IN ou NOT_IN para grupos mono unidade ou 7
					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
					}

					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<ParametroCampoValor>());
					}

					parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));

					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_IN_MONO_UNID.name(), parametrosParciais);

				}
				parametrosParciais.add(new ParametroCampoValor("ALIQ_F100", valor));
				valor = registroDAO.getSql(EnumApuracao.ALIQ_F100_NAO_F100.name(), parametrosParciais);
			}
		}
		// ALIQ now holds one of four things: empty, an F100-only fragment, a plain rate, or a rate
		// combined with F100.
		parametrosRegistro.add(new ParametroCampoValor("ALIQ", valor));

		// Quantity-rate piece: when this slot is null it contributes an empty string.
		if (valorAliqQuant == null) {
			valor = "";

			if (excecaoF100 && valorAliq == null && !somenteF100) {

				parametrosParciais = new ArrayList<ParametroCampoValor>();
				parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
				if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name())) {

					// Demais Pis/Cofins
					valor = EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name();
					if (pisCofins.equals("COFINS")) {
						valor = EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name();
					}

					parametrosParciais
							.add(new ParametroCampoValor("DEMAIS", registroDAO.getSql(valor,
									Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));

					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_DEMAIS_NOT_IN_MONO_UNID.name(),
							parametrosParciais);

				} else if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_MONO_UNID.name())) {

					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_MONO_UNID.name(), parametrosParciais);

				} else {

					// Condicao IN ou NOT_IN para grupos mono unidade ou 7
					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
					}

					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<ParametroCampoValor>());
					}

					parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));

					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_IN_MONO_UNID.name(), parametrosParciais);

				}

				parametrosParciais.add(new ParametroCampoValor("ALIQ_F100", valor));

				valor = registroDAO.getSql(EnumApuracao.ALIQ_F100.name(), parametrosParciais);

			}
		} else {
			// Quantity keys map to templates as follows. CRED_ALIQ_NAO_MONO_UNID_OU_NAO_7 maps to
			// a template with a different name, and MAIOR_IGUAL_ZERO and
			// CRED_ALIQ_QUANT_NOT_IN_MONO_UNID map to their own templates. The IN and NOT_IN group
			// variants go through CRED_ALIQ_QUANT_IN_MONO_UNID.
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
			if (valorAliqQuant.equals(EnumApuracao.CRED_ALIQ_NAO_MONO_UNID_OU_NAO_7.name())) {
				valor = registroDAO
						.getSql(EnumApuracao.CRED_ALIQ_QUANT_NOT_IN_MONO_UNID_OR_MONO_UNID_DIFERENTE_7.name(),
								parametrosParciais);
			} else if (valorAliqQuant.equals(EnumApuracao.MAIOR_IGUAL_ZERO.name())) {
				valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT_MAIOR_IGUAL_ZERO.name(), parametrosParciais);
			} else if (valorAliqQuant.equals(EnumApuracao.CRED_ALIQ_QUANT_NOT_IN_MONO_UNID.name())) {
				valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT_NOT_IN_MONO_UNID.name(), parametrosParciais);
			} else {

				// Condicao IN ou NOT_IN para grupos mono unidade ou 7
				if (valorAliqQuant.equals(EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name())) {
					valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
				}

				if (valorAliqQuant.equals(EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name())) {
					valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<ParametroCampoValor>());
				}

				parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));

				valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT_IN_MONO_UNID.name(), parametrosParciais);

			}
			// The quantity fragment joins PC as ALIQ_QUANT. Without F100 both go into
			// CRED_ALIQ_QUANT_1002_V2; otherwise an F100 sub-fragment is added and
			// CRED_ALIQ_QUANT_F100_NAO_F100 is used.
			parametrosParciais.add(new ParametroCampoValor("ALIQ_QUANT", valor));

			if (!excecaoF100) {
				valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT_1002_V2.name(), parametrosParciais);
			} else {
				// Example: quantity MAIOR_IGUAL_ZERO with F100 CRED_ALIQ_MONO_UNID sets ALIQ_QUANT
				// to the CRED_ALIQ_QUANT_MAIOR_IGUAL_ZERO fragment and ALIQ_F100 to the
				// CRED_ALIQ_MONO_UNID fragment. Both go, with PC, into
				// CRED_ALIQ_QUANT_F100_NAO_F100.
				if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name())) {
					// Demais Pis/Cofins
					valor = EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name();
					if (pisCofins.equals("COFINS")) {
						valor = EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name();
					}

					parametrosParciais
							.add(new ParametroCampoValor("DEMAIS", registroDAO.getSql(valor,
									Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));

					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_DEMAIS_NOT_IN_MONO_UNID.name(),
							parametrosParciais);

				} else if (valorAliqF100.equals(EnumApuracao.MENOR_ZERO.name())) {

					// MENOR_ZERO and the NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7 value are
					// matched only in this branch, which is where the rows of 103, 203 and 303
					// lead.
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT_MENOR_ZERO.name(), parametrosParciais);

				} else if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_MONO_UNID.name())) {

					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_MONO_UNID.name(), parametrosParciais);

				} else if (valorAliqF100
						.equals(EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7.name())) {

					valor = registroDAO
							.getSql(EnumApuracao.CRED_ALIQ_F100_NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7.name(),
									parametrosParciais);

				} else {

					// Condicao IN ou NOT_IN para grupos mono unidade ou 7
					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
					}

					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<ParametroCampoValor>());
					}

					parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));

						valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_IN_MONO_UNID.name(),
								parametrosParciais);

				}
				parametrosParciais.add(new ParametroCampoValor("ALIQ_F100", valor));
				valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT_F100_NAO_F100.name(), parametrosParciais);

			}
		}
		// The quantity piece is added even when empty, keeping the parameter set complete.
		parametrosRegistro.add(new ParametroCampoValor("ALIQ_QUANT", valor));

		// Natural-base piece: the companion slot's key is resolved into IN_NOT_IN. The NAT_BC_CRED
		// slot itself is passed as written rather than looked up, so it must already be SQL list
		// text.
		valor = condicoes.get(EnumCamposApuracaoCredito.NAT_BC_CRED.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			valor = condicoes.get(EnumCamposApuracaoCredito.NAT_BC_CRED_IGUAL_DIFERENTE.getPosicaoCampo());
			parametrosParciais
					.add(new ParametroCampoValor("IN_NOT_IN", registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));
			valor = condicoes.get(EnumCamposApuracaoCredito.NAT_BC_CRED.getPosicaoCampo());
			parametrosParciais.add(new ParametroCampoValor("NAT_BC_CRED", valor));
			valor = registroDAO.getSql(EnumApuracao.CRED_NAT_BC_CRED.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("NAT_BC_CRED", valor));

		// NCM piece: IGUAL selects the group-7 key, and any other non-null value selects the non-7
		// key.
		valor = condicoes.get(EnumCamposApuracaoCredito.NCM_01_02.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			if (EnumQueries.IGUAL.name().equals(valor)) {
				valor = registroDAO.getSql(getCredNcmGrupo7(), parametrosParciais);
			} else {
				valor = registroDAO.getSql(getCredNcmGrupoNao7(), parametrosParciais);
			}
		}
		parametrosRegistro.add(new ParametroCampoValor("NCM", valor));

		// Participant piece: any non-null value switches on the getCredNaoPf fragment, and the
		// value itself is not used. The piece is passed under the name CPF.
		valor = condicoes.get(EnumCamposApuracaoCredito.COD_PART.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			valor = registroDAO.getSql(getCredNaoPf(), new ArrayList<ParametroCampoValor>());
		}
		parametrosRegistro.add(new ParametroCampoValor("CPF", valor));

		// CFOP piece: CRED_CFOP_3 becomes the IGUAL fragment and CRED_CFOP_NAO_3 becomes the
		// DIFERENTE fragment. The result is passed as IGUAL_DIFERENTE to CRED_CFOP.
		valor = condicoes.get(EnumCamposApuracaoCredito.CFOP.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			if (valor.equals(EnumApuracao.CRED_CFOP_3.name())) {
				valor = registroDAO.getSql(EnumQueries.IGUAL.name(), new ArrayList<ParametroCampoValor>());
			}
			if (valor.equals(EnumApuracao.CRED_CFOP_NAO_3.name())) {
				valor = registroDAO.getSql(EnumQueries.DIFERENTE.name(), new ArrayList<ParametroCampoValor>());
			}
			parametrosParciais.add(new ParametroCampoValor("IGUAL_DIFERENTE", valor));
			valor = registroDAO.getSql(EnumApuracao.CRED_CFOP.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("CFOP", valor));

		// All nine pieces, the empty ones included, fill the final condition template.
		return registroDAO.getSql(EnumApuracao.CRED_CONDICAO_1002_V2.name(), parametrosRegistro);

	}

	/**
	 * Returns null for every code and tax, so callers get no item select from this class.
	 */
	@Override
	public String getSelectItens(String codCred, String pisCofins, IPersistencia persistencia) {
		// pelo padrao nao tem itens
		return null;
	}

	/**
	 * Ignores pisCofins and returns null for either tax.
	 */
	@Override
	public String getRegistros(String pisCofins) {
		// pelo padrao nao restringe registros

		return null;
	}

}
