/*
 * Builds SQL fragments for a contribution-calculation rule by filling named query templates
 * through the registry DAO of the inherited persistence object. The pisCofins field, set through
 * setPisCofins, chooses between the PIS and COFINS forms, and getJoinReg, getRegistros and
 * getCondicoes all read it, so it must be set before they run. Subclasses supply the code set, the
 * record/field pairs for each code and the F100 rate-table fragment. Condition SQL is delegated to
 * the ApuracaoContribuicao4004V1 singleton, while getRegistros joins one subquery per record pair
 * with UNION ALL.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public abstract class RegraApuracaoContribuicao4004V1Abstrata extends ValidadorAbstrato {

	/**
	 * Starts null; getRegistro calls pisCofins.equals for the C and D parent ids, so resolving
	 * those before setPisCofins throws NullPointerException.
	 */
	protected String pisCofins = null;

	/**
	 * Values compared with pisCofins; any value other than PIS makes getRegistro pick the second
	 * child record, e.g. C185 rather than C181 for C180.
	 */
	protected static String PIS = "PIS";
	protected static String COFINS = "COFINS";
	protected static String QUANT = "QUANT";
	protected static String PERC = "PERC";
	protected static String AMBOS = "AMBOS";	
	protected IApuracaoContribuicao apuracaoContribuicao;

	/**
	 * RegraApuracaoContribuicaoValor4004V1Abstrata calls this at the start of validarRegistro and
	 * gerarRegistro, before any query is built.
	 */
	protected abstract void obtemApuracaoContribuicao();
	/**
	 * Each pair's id is a parent record id resolved by getRegistro, and its value is the field
	 * name sent as CAMPO_PC; getRegistros reads index 0, so the list must not be empty.
	 */
	protected abstract List<ParametroCampoValor> getListaRegistroCampo(String codCont);
	protected abstract Set<String> getListaCodCont();
	
	public String getPisCofins() {
		return pisCofins;
	}

	public void setPisCofins(String pisCofins) {
		this.pisCofins = pisCofins;
	}
	
	/**
	 * Passes the current pisCofins and this rule's persistence so the condition SQL matches the
	 * chosen tax.
	 */
	protected String getCondicoes(String codCont) {
		return ApuracaoContribuicao4004V1.getInstance().getCondicoes(codCont, pisCofins, persistencia);
	}

	/**
	 * The result fills the JOIN_REG parameter of the main query built by the subclass.
	 */
	protected String getJoinReg(String codCont, String registro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosParciais = new ArrayList<>();
		parametrosParciais.add(new ParametroCampoValor("COD_CONT", codCont));
		parametrosParciais.add(new ParametroCampoValor("REG", registro));
		parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
		return registroDAO.getSql(EnumApuracao.CONT_JOIN_REG.name(), parametrosParciais);
	}

	protected String getRegistros(String codCont) {
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> listaRegs = getListaRegistroCampo(codCont);
		
		// Pairs become subqueries in list order: the first stands alone and each later one is
		// wrapped in the UNION_ALL template, so (C100,x),(F100,y) gives the C170 subquery followed
		// by UNION_ALL(F100 subquery); an empty list throws IndexOutOfBoundsException here.
		String reg = getSqlRegistro(listaRegs.get(0));
		StringBuilder registros = new StringBuilder(reg);
	
		for (int i = 1; i < listaRegs.size(); i++) {
			reg = getSqlRegistro(listaRegs.get(i));

			registros.append(registroDAO.getSql(EnumQueries.UNION_ALL.name(), 
					Arrays.asList(new ParametroCampoValor("UNION", reg))));	
		}
		
		return registros.toString();
	}

	protected String getSqlCondicao(List<String> condicoes) {
		return ApuracaoContribuicao4004V1.getInstance().getSqlCondicao(condicoes, pisCofins, persistencia);
	}

	/**
	 * The template name is CONT_ plus the parent id (e.g. CONT_C180), so every id a subclass lists
	 * needs its own template; REG_PC carries the child record chosen by getRegistro.
	 */
	protected String getSqlRegistro(ParametroCampoValor regCampo) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosRegistro = new ArrayList<>();
				
		parametrosRegistro.add(new ParametroCampoValor("REG_PC", getRegistro(regCampo.getId()) ));		
		
		String valorCampoPc = regCampo.getValor();
		
		// With the constant first, an id that getRegistro does not map (null result) does not
		// throw here; only F100 gets the rate-table fragment.
		if ("F100".equals(getRegistro(regCampo.getId())) ) {
			parametrosRegistro.add(new ParametroCampoValor("F100_ALIQ_TABELA", getF100AliqTabela()));
		}
		
		parametrosRegistro.add(new ParametroCampoValor("CAMPO_PC", valorCampoPc));
		parametrosRegistro.add(new ParametroCampoValor("PC", pisCofins));
				
		return registroDAO.getSql("CONT_" + regCampo.getId(), parametrosRegistro);
	}

	protected abstract String getF100AliqTabela();

	/**
	 * A100 and C100 map to A170 and C170 whatever the tax; the paired C and D ids map to the first
	 * child for PIS and the second otherwise; D300, D350 and the F and I100 ids map to themselves;
	 * any other id gives null.
	 */
	protected String getRegistro(String reg) {				
		
		if (reg.equals("A100") ) {
			return "A170";
		} else if (reg.equals("C100") ) {
			return "C170";
		} else if (reg.equals("C180")) {
			return pisCofins.equals(RegraApuracaoContribuicao4004V1Abstrata.PIS) ? "C181" : "C185";
		} else if (reg.equals("C380")) {
			return pisCofins.equals(RegraApuracaoContribuicao4004V1Abstrata.PIS) ? "C381" : "C385";
		} else if (reg.equals("C405")) {
			return pisCofins.equals(RegraApuracaoContribuicao4004V1Abstrata.PIS) ? "C481" : "C485";
		} else if (reg.equals("C490")) {
			return pisCofins.equals(RegraApuracaoContribuicao4004V1Abstrata.PIS) ? "C491" : "C495";
		} else if (reg.equals("C600")) {
			return pisCofins.equals(RegraApuracaoContribuicao4004V1Abstrata.PIS) ? "C601" : "C605";
		}  else if (reg.equals("D200")) {
			return pisCofins.equals(RegraApuracaoContribuicao4004V1Abstrata.PIS) ? "D201" : "D205";
		} else if (reg.equals("D300")) {
			return "D300";
		} else if (reg.equals("D350")) {
			return "D350";
		} else if (reg.equals("D600")) {
			return pisCofins.equals(RegraApuracaoContribuicao4004V1Abstrata.PIS) ? "D601" : "D605";
		}  else if (reg.equals("F100")) {
			return "F100";
		} else if (reg.equals("F200")) {
			return "F200";
		} else if (reg.equals("F500")) {
			return "F500";
		} else if (reg.equals("F510")) {
			return "F510";
		} else if (reg.equals("F550") ) {
			return "F550"; 
		} else if (reg.equals("F560") ) {
			return "F560"; 
		} else if (reg.equals("I100") ) {
			return "I100"; 
		}
		
		return null;
	}
}
