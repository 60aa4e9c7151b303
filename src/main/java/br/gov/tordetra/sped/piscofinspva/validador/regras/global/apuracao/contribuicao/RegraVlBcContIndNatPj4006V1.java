/*
 * Adds C175 to the source records of the 4005 rule and maps each source record to the record whose
 * field is actually read, choosing a PIS or a COFINS child where they differ. Both methods read
 * pisCofins, so it must be set before either one runs.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraVlBcContIndNatPj4006V1 extends RegraVlBcContIndNatPj4005V1 {

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {

		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

		String campo = "VL_BC_PIS";
		if (this.getPisCofins().equals(COFINS)) {
			campo = "VL_BC_COFINS"; 
		}

		// Codes 04 and 54 read only F200, and other codes read sixteen records: the fifteen of the
		// 4004 list plus C175.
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
		} else {
			referencias.add(new ParametroCampoValor("F200",campo));
		}		

		return referencias;
	}	
	
	/**
	 * A100 and C100 map to their children A170 and C170, and records such as C180 pick the PIS
	 * child (C181) or the COFINS child (C185). D300, D350, F100, F200, F500, F510, F550, F560,
	 * I100 and C175 map to themselves.
	 */
	@Override
	protected String getRegistro(String reg) {
		if(reg.equals("A100"))
			return "A170";
		if(reg.equals("C100"))
			return "C170";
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
		
		// Any id not listed, such as M210, yields null.
		return null;
	}
}
