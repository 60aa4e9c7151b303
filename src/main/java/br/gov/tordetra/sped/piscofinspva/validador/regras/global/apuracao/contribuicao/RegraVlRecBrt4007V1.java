/*
 * Widens the 4004 VL_REC_BRT rule beyond what RegraVlRecBrt4006V1 does. It is a sibling of that
 * class, not a subclass, so it repeats the whole pair list and register mapping and then adds C870
 * and C880. For codes "04" and "54" it still reads only F200/VL_TOT_REC. getRegistro covers every
 * register the list can return and picks a PIS or COFINS register code from the inherited
 * pisCofins field. RegraVlRecBrt7003V1 inherits both methods from this class, so any change here
 * also changes that rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraVlRecBrt4007V1 extends RegraVlRecBrt4004V1 {
	
	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
		// For codes other than "04"/"54" this builds 20 pairs: the 17 from the 4004 rule, then
		// C175, C870 and C880.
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
			referencias.add(new ParametroCampoValor("C175", "VL_OPER"));	
			// C870 and C880 are read through VL_ITEM, like most of the C registers above.
			// getRegistro maps each of them to itself.
			referencias.add(new ParametroCampoValor("C870", "VL_ITEM"));	
			referencias.add(new ParametroCampoValor("C880", "VL_ITEM"));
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
		// Covers the two registers that this class adds to its list. Without these entries
		// getRegistro would return null for C870 and C880.
		if (reg.equals("C870")){
			return "C870";
		}
		if (reg.equals("C880")){
			return "C880";
		}
		return null;
	}
	
}
