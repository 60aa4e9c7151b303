/*
 * Extends the 4004 rule for VL_BC_CONT_ANT_EXC_COOP in two ways. It adds C175 to the source
 * records of ordinary codes, and it maps each source record to the record actually read. Code
 * sets, joins and tax selection are inherited unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraVlBcContAntExCoop4006V1 extends RegraVlBcContAntExCoop4004V1 {

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		String campo = "VL_BC_PIS";
		if (getPisCofins().equals(COFINS))
			campo = "VL_BC_COFINS";
		// 04 and 54 still use F200 alone. For other codes the list is the parent's fifteen records
		// plus C175, sixteen in all.
		if (codCont.equals("04") || codCont.equals("54")) {
			referencias.add(new ParametroCampoValor("F200", campo));

		} else {
			referencias.add(new ParametroCampoValor("A100", campo));
			referencias.add(new ParametroCampoValor("C100", campo));
			referencias.add(new ParametroCampoValor("C180", campo));
			referencias.add(new ParametroCampoValor("C380", campo));
			referencias.add(new ParametroCampoValor("C405", campo));
			referencias.add(new ParametroCampoValor("C490", campo));
			referencias.add(new ParametroCampoValor("C600", campo));
			referencias.add(new ParametroCampoValor("D200", campo));
			referencias.add(new ParametroCampoValor("D300", campo));
			referencias.add(new ParametroCampoValor("D350", campo));
			referencias.add(new ParametroCampoValor("D600", campo));
			referencias.add(new ParametroCampoValor("F100", campo));
			referencias.add(new ParametroCampoValor("F500", campo));
			referencias.add(new ParametroCampoValor("F550", campo));
			referencias.add(new ParametroCampoValor("I100", campo));
			referencias.add(new ParametroCampoValor("C175", campo));
		}
		return referencias;
	}

	/**
	 * Translates a listed source record into the record holding the value. A100 and C100 become
	 * A170 and C170. C180, C380, C405, C490, C600, D200 and D600 go to a PIS or COFINS child
	 * picked from the pisCofins field, and the rest map to themselves. For example, C405 under
	 * COFINS gives C485. Any id without a branch yields null, so a record added to
	 * getListaRegistroCampo needs a matching branch here.
	 */
	@Override
	protected String getRegistro(String reg) {
		if (reg.equals("A100"))
			return "A170";
		else if (reg.equals("C100"))
			return "C170";

		else if (reg.equals("C180"))
			return pisCofins.equals(PIS) ? "C181" : "C185";
		else if (reg.equals("C380"))
			return pisCofins.equals(PIS) ? "C381" : "C385";
		else if (reg.equals("C405"))
			return pisCofins.equals(PIS) ? "C481" : "C485";
		else if (reg.equals("C490"))
			return pisCofins.equals(PIS) ? "C491" : "C495";
		else if (reg.equals("C600"))
			return pisCofins.equals(PIS) ? "C601" : "C605";

		else if (reg.equals("D200"))
			return pisCofins.equals(PIS) ? "D201" : "D205";
		else if (reg.equals("D300"))
			return "D300";
		else if (reg.equals("D350"))
			return "D350";
		else if (reg.equals("D600"))
			return pisCofins.equals(PIS) ? "D601" : "D605";
		else if (reg.equals("F100"))
			return "F100";
		else if (reg.equals("F200")) // avaliar quando documento consolidado
			return "F200";
		else if (reg.equals("F200")) // avaliar quando documento consolidado
			return "F200";
		else if (reg.equals("F500"))
			return "F500";
		else if (reg.equals("F510"))
			return "F510";
		else if (reg.equals("F550"))
			return "F550";
		else if (reg.equals("F560"))
			return "F560";
		else if (reg.equals("I100"))
			return "I100";
		else if (reg.equals("C175"))
			return "C175";
		// Ids with no matching branch end here and return null.
		return null;
	}

}
