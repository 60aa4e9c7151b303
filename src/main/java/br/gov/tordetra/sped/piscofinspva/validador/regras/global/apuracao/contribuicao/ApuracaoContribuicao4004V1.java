/*
 * Builds a SQL condition text for each contribution code key from a table of expected field
 * values, with all SQL wording supplied by the registry DAO's named query templates. The
 * constructor fills the instance table. getCondicoes looks up the key's rows, turns each row into
 * one condition through getSqlCondicao, and joins the results with the OR template. getSqlCondicao
 * fills the CST, COD_INC_TRIB, ALIQ, ALIQ_QUANT and VL placeholders of CONT_CONDICAO, each from
 * its own sub-template or with an empty string when the row leaves that field null. Instances are
 * reached through the lazy singleton getInstance.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import static br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao.*;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ApuracaoContribuicao4004V1 implements IApuracaoContribuicao {

	private static ApuracaoContribuicao4004V1 instancia;
	public static String PIS = "PIS";
	public static String COFINS = "COFINS";

	/**
	 * Per-instance table with the layout given above povoaApuracao. It is filled in the
	 * constructor and not changed afterwards by this class.
	 */
	private HashMap<String, List<List<String>>> apuracao = new HashMap<String, List<List<String>>>();

	protected ApuracaoContribuicao4004V1() {
		povoaApuracao();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ApuracaoContribuicao4004V1 getInstance() {
		if (instancia == null) {
			instancia = new ApuracaoContribuicao4004V1();
		}
		return instancia;
	}

	@Override
	public HashMap<String, List<List<String>>> getApuracao() {
		return apuracao;
	}

	// Chave: COD_CONT; cada linha: CST, COD_INC_TRIB, ALIQ_PIS, ALIQ_COFINS, ALIQ_QUANT, VL
	private void povoaApuracao() {
		List<List<String>> codCont = new ArrayList<List<String>>();

		codCont.add(Arrays.asList("01", "1", IGUAL_1_650.name(),IGUAL_7_600.name(), null, null));
		codCont.add(Arrays.asList("01", "3", IGUAL_1_650.name(), IGUAL_7_600.name(), null, null));
		apuracao.put("01", codCont);

		codCont = new ArrayList<List<String>>();
		// The first row of key 51 names IGUAL_3_000_4_000 as the COFINS aliquot rule, while the
		// second row names IGUAL_3_000.
		codCont.add(Arrays.asList("01", "2", IGUAL_0_650.name(), IGUAL_3_000_4_000.name(), null, null));
		codCont.add(Arrays.asList("01", "3", IGUAL_0_650.name(), IGUAL_3_000.name(), null, null));
		apuracao.put("51", codCont);

		codCont = new ArrayList<List<String>>();
		codCont.add(Arrays.asList("01", "1", IGUAL_1_650.name(), IGUAL_7_600.name(), null, null));
		codCont.add(Arrays.asList("01", "3", IGUAL_1_650.name(), IGUAL_7_600.name(), null, null));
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
		codCont.add(Arrays.asList("03", "2", MAIOR_ZERO.name(),MAIOR_ZERO.name(), null, null));
		apuracao.put("53", codCont);

		codCont = new ArrayList<List<String>>();
		codCont.add(Arrays.asList("05", null, IGUAL_0_650.name(), IGUAL_3_000.name(), null, null));
		apuracao.put("31", codCont);

		codCont = new ArrayList<List<String>>();
		codCont.add(Arrays.asList("05", null, DIFERENTE_0_650_0_000.name(),DIFERENTE_3_000_0_000.name(), null, null));
		codCont.add(Arrays.asList("05", null, null, null, MAIOR_ZERO.name(), null));
		apuracao.put("32", codCont);
	}
	
	
	public List<List<String>> getCondicoesPorCodCont(String codCont) {
		return apuracao.get(codCont);
	}
	
	/**
	 * Reads rows through the ApuracaoContribuicao4004V1 singleton rather than through this object.
	 * Because povoaApuracao is private and called from this constructor, subclass instances build
	 * the same rows anyway. A key missing from the table makes listaCodCont null, so get(0) throws
	 * NullPointerException.
	 */
	public String getCondicoes(String codCont, String pisCofins,	IPersistencia persistencia) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<List<String>> listaCodCont = getInstance().getCondicoesPorCodCont(codCont);
		String condicao = getSqlCondicao(listaCodCont.get(0), pisCofins, persistencia);
		StringBuilder condicoes = new StringBuilder(condicao);

		// The first condition is kept bare, and each later one is wrapped by the OR template and
		// appended. For key "01", which has two rows, the result is cond(row 0) followed by the OR
		// text built from cond(row 1).
		for (int i = 1; i < listaCodCont.size(); i++) {
			condicao = getSqlCondicao(listaCodCont.get(i), pisCofins, persistencia);
			condicoes.append(registroDAO.getSql(EnumQueries.OR.name(), Arrays.asList(
			        new ParametroCampoValor("OR", condicao))));
		}

		return condicoes.toString();
	}

	/**
	 * Worked example: for row ("01","1",IGUAL_1_650,IGUAL_7_600,null,null) and pisCofins "PIS",
	 * CST gets CONT_CST with PC=PIS and CST=01, and COD_INC_TRIB gets CONT_COD_INC_TRIB with 1.
	 * ALIQ gets the ALIQ template fed with the text of the IGUAL_1_650 template. ALIQ_QUANT and VL
	 * become empty strings.
	 */
	public String getSqlCondicao(List<String> condicoes, String pisCofins,	IPersistencia persistencia) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();
		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();

		parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
		parametrosParciais.add(new ParametroCampoValor("CST", condicoes.get(EnumCamposApuracaoContribuicao.CST.getPosicaoCampo())));

		String valor = registroDAO.getSql(CONT_CST.name(), parametrosParciais);
		parametrosRegistro.add(new ParametroCampoValor("CST", valor));

		valor = condicoes.get(EnumCamposApuracaoContribuicao.COD_INC_TRIB.getPosicaoCampo());

		// An empty string leaves that placeholder blank in CONT_CONDICAO, so the field adds no
		// constraint; CST 05 rows take this path.
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("COD_INC_TRIB", valor));

			valor = registroDAO.getSql(CONT_COD_INC_TRIB.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("COD_INC_TRIB", valor));

		// Any pisCofins other than "PIS" selects the COFINS column, and a null pisCofins throws at
		// this equals call.
		if (pisCofins.equals(PIS)) {
			valor = condicoes.get(EnumCamposApuracaoContribuicao.ALIQ_PIS.getPosicaoCampo());
		} else {
			valor = condicoes.get(EnumCamposApuracaoContribuicao.ALIQ_COFINS.getPosicaoCampo());
		}

		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
			// The stored rule name, such as IGUAL_0_650, is itself used as a query template name.
			// It is expanded with PC, and the result is inserted as the ALIQ parameter.
			parametrosParciais.add(new ParametroCampoValor("ALIQ", registroDAO.getSql(valor, Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));

			valor = registroDAO.getSql(ALIQ.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("ALIQ", valor));

		valor = condicoes.get(EnumCamposApuracaoContribuicao.ALIQ_QUANT.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
			// Here the rule name, such as MAIOR_ZERO, is expanded with no parameters before it
			// goes into CONT_ALIQ_QUANT.
			parametrosParciais.add(new ParametroCampoValor("ALIQ_QUANT", registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));

			valor = registroDAO.getSql(CONT_ALIQ_QUANT.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("ALIQ_QUANT", valor));

		valor = condicoes.get(EnumCamposApuracaoContribuicao.VL.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais.add(new ParametroCampoValor("VL", registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));
			valor = registroDAO.getSql(CONT_VL.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("VL", valor));

		// All five placeholders are supplied, blank or not, so the template sees the same
		// parameter names for every row.
		return registroDAO.getSql(CONT_CONDICAO.name(), parametrosRegistro);
	}
}
