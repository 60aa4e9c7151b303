/*
 * Uses the same source lists and record mapping as the 4006 rule plus C870, and extends the 4005
 * rule directly, so both lists are written out in full here. The field is VL_BC_PIS or
 * VL_BC_COFINS depending on pisCofins, and getRegistro turns each source record into the record
 * actually read.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraVlBcContIndNatPj4007V1 extends RegraVlBcContIndNatPj4005V1 {

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {

		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

		String campo = "VL_BC_PIS";
		if (this.getPisCofins().equals(COFINS)) {
			campo = "VL_BC_COFINS"; 
		}

		// Codes 04 and 54 read only F200, and other codes read seventeen records, ending with C175
		// and C870.
		if (!codCont.equals("04") && !codCont.equals("54")) {
			referencias.add(new ParametroCampoValor("A100",campo));
			referencias.add(new ParametroCampoValor("C100",campo));
			referencias.add(new ParametroCampoValor("C180",campo));
			referencias.add(new ParametroCampoValor("C380",campo));
			referencias.add(new ParametroCampoValor("C405",campo));
			referencias.add(new ParametroCampoValor("C490",campo));
			referencias.add(new ParametroCampoValor("C600",campo));
			referencias.add(new ParametroCampoValor("D200",campo));
			referencias.add(new ParametroCampoValor("D300",campo));
			referencias.add(new ParametroCampoValor("D350",campo));
			referencias.add(new ParametroCampoValor("D600",campo));
			referencias.add(new ParametroCampoValor("F100",campo));
			referencias.add(new ParametroCampoValor("F500",campo));
			referencias.add(new ParametroCampoValor("F550",campo));
			referencias.add(new ParametroCampoValor("I100",campo));
			referencias.add(new ParametroCampoValor("C175",campo));
			// C870 appears only in this version and its 7003 subclass.
			referencias.add(new ParametroCampoValor("C870",campo));
		} else {
			referencias.add(new ParametroCampoValor("F200",campo));
		}		

		return referencias;
	}
	
	@Override
	protected String getRegistro(String reg) {
		// The parents A100 and C100 map to A170 and C170, and the rest either pick a child by
		// pisCofins or map to themselves.
		if(reg.equals("A100"))
			return "A170";
		if(reg.equals("C100"))
			return "C170";
		// For example, C180 gives C181 when pisCofins is PIS and C185 otherwise.
		if(reg.equals("C180"))
			return pisCofins.equals(PIS) ? "C181" : "C185";
		if(reg.equals("C380"))
			return pisCofins.equals(PIS) ? "C381" : "C385";
		if(reg.equals("C405"))
			return pisCofins.equals(PIS) ? "C481" : "C485";
		if(reg.equals("C490"))
			return pisCofins.equals(PIS) ? "C491" : "C495";
		if(reg.equals("C600"))
			return pisCofins.equals(PIS) ? "C601" : "C605";
		if(reg.equals("D200"))
			return pisCofins.equals(PIS) ? "D201" : "D205";
		if(reg.equals("D300"))
			return "D300";
		if(reg.equals("D350"))
			return "D350";
		if(reg.equals("D600"))
			return pisCofins.equals(PIS) ? "D601" : "D605";
		if(reg.equals("F100"))
			return "F100";
		if(reg.equals("F200"))
			return "F200";
		if(reg.equals("F200"))
			return "F200";
		if(reg.equals("F500"))
			return "F500";
		if(reg.equals("F510"))
			return "F510";
		if(reg.equals("F550"))
			return "F550";
		if(reg.equals("F560"))
			return "F560";
        if(reg.equals("I100"))
            return "I100";
		if(reg.equals("C175"))
			return "C175";
		// C870 maps to itself, matching its entry in getListaRegistroCampo.
		if(reg.equals("C870"))
			return "C870";
		
		// Ids outside this chain, such as M210, return null.
		return null;
	}
}
