/*
 * Extends the 4004 VL_REC_BRT rule in two ways. It adds C175/VL_OPER to the pairs read for codes
 * other than "04" and "54". It also supplies getRegistro, which maps each listed register name to
 * a register code. Every register that getListaRegistroCampo can return has a non-null mapping in
 * getRegistro, so the two methods have to be edited together. For several registers the mapping
 * chooses a code from the inherited pisCofins field, which must be non-null when getRegistro runs.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraVlRecBrt4006V1 extends RegraVlRecBrt4004V1 {

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
		// Returns a fresh list. For codes other than "04"/"54" it holds the 17 pairs of the 4004
		// rule plus C175, 18 in all.
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		
		if (codCont.equals("04") || codCont.equals("54")) {
			referencias.add(new ParametroCampoValor("F200", "VL_TOT_REC"));
		} else {
			referencias.add(new ParametroCampoValor("A100", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C100", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C180", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C380", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C405", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C490", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C600", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("D200", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("D300", "VL_DOC"));
			referencias.add(new ParametroCampoValor("D350", "VL_BRT"));
			referencias.add(new ParametroCampoValor("D600", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("F100", "VL_OPER"));
			referencias.add(new ParametroCampoValor("F500", "VL_REC_CAIXA"));
			referencias.add(new ParametroCampoValor("F510", "VL_REC_CAIXA"));
			referencias.add(new ParametroCampoValor("F550", "VL_REC_COMP"));
			referencias.add(new ParametroCampoValor("F560", "VL_REC_COMP"));
			referencias.add(new ParametroCampoValor("I100", "VL_REC_FIN"));	
			// This is the only entry beyond the 4004 list. getRegistro maps C175 to itself.
			referencias.add(new ParametroCampoValor("C175", "VL_OPER"));		
		} 

		return referencias;
	}
	
	@Override
	protected String getRegistro(String reg) {
		
		if (reg.equals("A100")){
			return "A170";
		}
		if (reg.equals("C100")){
			return "C170";
		}
		if (reg.equals("C180")){
			return pisCofins.equals(PIS)?"C181":"C185";
		}
		if (reg.equals("C380")){
			return pisCofins.equals(PIS)?"C381":"C385";
		}
		if (reg.equals("C405")){
			return pisCofins.equals(PIS)?"C481":"C485";
		}
		if (reg.equals("C490")){
			return pisCofins.equals(PIS)?"C491":"C495";
		}
		if (reg.equals("C600")){
			return pisCofins.equals(PIS)?"C601":"C605";
		}
		if (reg.equals("D200")){
			return pisCofins.equals(PIS)?"D201":"D205";
		}
		if (reg.equals("D300")){
			return "D300";
		}
		if (reg.equals("D350")){
			return "D350";
		}
		if (reg.equals("D600")){
			return pisCofins.equals(PIS)?"D601":"D605";
		}
		if (reg.equals("F100")){
			return "F100";
		}
		if (reg.equals("F200")){
			return "F200";
		}
		if (reg.equals("F200")){
			return "F200";
		}
		if (reg.equals("F500")){
			return "F500";
		}
		if (reg.equals("F510")){
			return "F510";
		}
		if (reg.equals("F550")){
			return "F550";
		}
		if (reg.equals("F560")){
			return "F560";
		}
		if (reg.equals("I100")){
			return "I100";
		}
		if (reg.equals("C175")){
			return "C175";
		}
		return null;
	}
}
