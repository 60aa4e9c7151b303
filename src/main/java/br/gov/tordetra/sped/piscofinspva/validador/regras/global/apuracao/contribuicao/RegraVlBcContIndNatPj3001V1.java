/*
 * Extends the 1003 rule by adding F500 and F550 to the source records of ordinary contribution
 * codes. The 71, 72 and 99 exceptions and the IND_NAT_PJ handling are inherited unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraVlBcContIndNatPj3001V1 extends RegraVlBcContIndNatPj1003V1 {

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		String campo = "VL_BC_PIS";
		if (getPisCofins().equals(COFINS))
			campo = "VL_BC_COFINS";
		// Codes 04 and 54 still read only F200. Any other code gets the parent's twelve records
		// plus F500 and F550. For example, code 51 under PIS yields fourteen pairs, all with
		// VL_BC_PIS.
		if (codCont.equals("04") || codCont.equals("54")) {
			referencias.add(new ParametroCampoValor("F200", campo));
		}
		else {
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
		}
		return referencias;
	}

}
