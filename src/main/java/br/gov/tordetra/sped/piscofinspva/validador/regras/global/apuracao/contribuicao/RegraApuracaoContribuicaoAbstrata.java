/*
 * Builds the SQL for a contribution-calculation rule by filling named query templates through the
 * registry DAO, assembling conditions itself. getCondicoes reads the condition rows for a code
 * from ApuracaoContribuicao, turns each row into a CONT_CONDICAO fragment with getSqlCondicao and
 * chains them with the OR template, while getRegistros chains per-record subqueries with UNION
 * ALL. getCondicoes, getJoinReg and getRegistros read pisCofins, so setPisCofins must run before
 * them. Subclasses supply the code set, the record/field pairs and the F100 rate-table fragment.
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

public abstract class RegraApuracaoContribuicaoAbstrata extends ValidadorAbstrato {

	/**
	 * Starts null; getSqlCondicao and getRegistro call pisCofins.equals, so building conditions or
	 * resolving C and D ids before setPisCofins throws NullPointerException.
	 */
	protected String pisCofins = null;

	protected static String PIS = "PIS";
	protected static String COFINS = "COFINS";
	protected static String QUANT = "QUANT";
	protected static String PERC = "PERC";
	protected static String AMBOS = "AMBOS";
	
	protected abstract List<ParametroCampoValor> getListaRegistroCampo(String codCont);
	protected abstract Set<String> getListaCodCont();
	
	public String getPisCofins() {
		return pisCofins;
	}

	public void setPisCofins(String pisCofins) {
		this.pisCofins = pisCofins;
	}
	
	
	/**
	 * Each inner list is one condition row indexed by EnumCamposApuracaoContribuicao positions;
	 * rows R1, R2, R3 yield R1 followed by OR(R2) and OR(R3), and an empty list throws
	 * IndexOutOfBoundsException at get(0).
	 */
	protected String getCondicoes(String codCont) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<List<String>> listaCodCont = ApuracaoContribuicao.getCondicoesPorCodCont(codCont);

		String condicao = getSqlCondicao(listaCodCont.get(0));
		StringBuilder condicoes = new StringBuilder(condicao);
		
		for (int i = 1; i < listaCodCont.size(); i++) {
			condicao = getSqlCondicao(listaCodCont.get(i));
			condicoes.append(registroDAO.getSql(EnumQueries.OR.name(), 
					Arrays.asList(new ParametroCampoValor("OR", condicao))));	
		}
		
		return condicoes.toString();
	}


	/**
	 * The result fills the JOIN_REG parameter of the main query built by a subclass.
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
		
		// Pairs become subqueries in list order; the first stands alone and each later one is
		// wrapped in the UNION_ALL template, and an empty pair list throws at get(0).
		String reg = getSqlRegistro(listaRegs.get(0), codCont);
		StringBuilder registros = new StringBuilder(reg);
	
		for (int i = 1; i < listaRegs.size(); i++) {
			reg = getSqlRegistro(listaRegs.get(i), codCont);

			registros.append(registroDAO.getSql(EnumQueries.UNION_ALL.name(), 
					Arrays.asList(new ParametroCampoValor("UNION", reg))));	
		}
		
		return registros.toString();
	}

	/**
	 * Turns one condition row into five named fragments (CST, COD_INC_TRIB, ALIQ, ALIQ_QUANT, VL)
	 * and fills CONT_CONDICAO with them; a null entry becomes an empty fragment, which leaves that
	 * test out of the condition.
	 */
	protected String getSqlCondicao(List<String> condicoes) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();
		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
		String valor;

		
		parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
		// CST is always rendered through CONT_CST, with no null check, unlike the four entries
		// that follow.
		parametrosParciais.add(new ParametroCampoValor("CST", condicoes.get(EnumCamposApuracaoContribuicao.CST.getPosicaoCampo())));
		valor = registroDAO.getSql(EnumApuracao.CONT_CST.name(), parametrosParciais);
		parametrosRegistro.add(new ParametroCampoValor("CST", valor));
		
		valor = condicoes.get(EnumCamposApuracaoContribuicao.COD_INC_TRIB.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("COD_INC_TRIB", valor));
			valor = registroDAO.getSql(EnumApuracao.CONT_COD_INC_TRIB.name(), parametrosParciais);
		}		
		parametrosRegistro.add(new ParametroCampoValor("COD_INC_TRIB", valor));


		// The rate column is chosen by tax: ALIQ_PIS for PIS, ALIQ_COFINS for any other value.
		if (pisCofins.equals(RegraApuracaoContribuicaoAbstrata.PIS)){
			valor = condicoes.get(EnumCamposApuracaoContribuicao.ALIQ_PIS.getPosicaoCampo());
		} else {
			valor = condicoes.get(EnumCamposApuracaoContribuicao.ALIQ_COFINS.getPosicaoCampo());
		}
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
			// The row entry is itself a template name; it is rendered with PC first and the result
			// is nested into the ALIQ template.
			parametrosParciais.add(new ParametroCampoValor("ALIQ", registroDAO.getSql(valor, 
					Arrays.asList(new ParametroCampoValor("PC", pisCofins)))  ));
			valor = registroDAO.getSql(EnumApuracao.ALIQ.name(), parametrosParciais);
		}		
		parametrosRegistro.add(new ParametroCampoValor("ALIQ", valor));
		
		valor = condicoes.get(EnumCamposApuracaoContribuicao.ALIQ_QUANT.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
			// This entry is also a template name, rendered with no parameters, then wrapped in
			// CONT_ALIQ_QUANT together with PC.
			parametrosParciais.add(new ParametroCampoValor("ALIQ_QUANT", registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));
			valor = registroDAO.getSql(EnumApuracao.CONT_ALIQ_QUANT.name(), parametrosParciais);
		}	
		parametrosRegistro.add(new ParametroCampoValor("ALIQ_QUANT", valor));

		valor = condicoes.get(EnumCamposApuracaoContribuicao.VL.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			// VL is appended to the list rebuilt most recently above, so CONT_VL also receives PC
			// and ALIQ_QUANT when that entry was non-null; otherwise it gets PC and ALIQ,
			// COD_INC_TRIB alone, or PC and CST, going back to the last non-null entry.
			parametrosParciais.add(new ParametroCampoValor("VL", registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));
			valor = registroDAO.getSql(EnumApuracao.CONT_VL.name(), parametrosParciais);
		}		
		parametrosRegistro.add(new ParametroCampoValor("VL", valor));

		return registroDAO.getSql(EnumApuracao.CONT_CONDICAO.name(), parametrosRegistro);		
	}

	protected String getSqlRegistro(ParametroCampoValor regCampo, String codCont) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();
				
		parametrosRegistro.add(new ParametroCampoValor("REG_PC", getRegistro(regCampo.getId()) ));		
		
		String valorCampoPc = regCampo.getValor();
		
		// equals is called on getRegistro's result, so an id getRegistro does not map raises
		// NullPointerException before the CONT_ template is looked up.
		if (getRegistro(regCampo.getId()).equals("F100") ) {
			parametrosRegistro.add(new ParametroCampoValor("F100_ALIQ_TABELA", getF100AliqTabela()));
		}
		
		parametrosRegistro.add(new ParametroCampoValor("CAMPO_PC", valorCampoPc));
		parametrosRegistro.add(new ParametroCampoValor("PC", pisCofins));
				
		return registroDAO.getSql("CONT_" + regCampo.getId(), parametrosRegistro);
	}

	protected abstract String getF100AliqTabela();

	/**
	 * A100 and C100 map to A170 and C170; the paired C and D ids map to the first child for PIS
	 * and the second for any other value; D300, D350 and the F ids map to themselves; any other id
	 * gives null.
	 */
	protected String getRegistro(String reg) {				
		
		if (reg.equals("A100") ) {
			return "A170";
		} else if (reg.equals("C100") ) {
			return "C170";
		} else if (reg.equals("C180")) {
			return pisCofins.equals(RegraApuracaoContribuicaoAbstrata.PIS) ? "C181" : "C185";
		} else if (reg.equals("C380")) {
			return pisCofins.equals(RegraApuracaoContribuicaoAbstrata.PIS) ? "C381" : "C385";
		} else if (reg.equals("C405")) {
			return pisCofins.equals(RegraApuracaoContribuicaoAbstrata.PIS) ? "C481" : "C485";
		} else if (reg.equals("C490")) {
			return pisCofins.equals(RegraApuracaoContribuicaoAbstrata.PIS) ? "C491" : "C495";
		} else if (reg.equals("C600")) {
			return pisCofins.equals(RegraApuracaoContribuicaoAbstrata.PIS) ? "C601" : "C605";
		}  else if (reg.equals("D200")) {
			return pisCofins.equals(RegraApuracaoContribuicaoAbstrata.PIS) ? "D201" : "D205";
		} else if (reg.equals("D300")) {
			return "D300";
		} else if (reg.equals("D350")) {
			return "D350";
		} else if (reg.equals("D600")) {
			return pisCofins.equals(RegraApuracaoContribuicaoAbstrata.PIS) ? "D601" : "D605";
		}  else if (reg.equals("F100")) {
			return "F100";
		} else if (reg.equals("F200")) {
			return "F200";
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
		}
		
		return null;
	}
}
