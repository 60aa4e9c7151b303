/*
 * Version 3001V1 of the VL_REC_BRT rule only widens the record list, and it inherits the code set,
 * the message and the other hooks from RegraVlRecBrt.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraVlRecBrt3001V1 extends RegraVlRecBrt {

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		
		// Codes 04 and 54 still read only F200.VL_TOT_REC, and other codes read sixteen records:
		// the twelve of the parent list plus four F records.
		if (!codCont.equals("04") && !codCont.equals("54")) {
			
			referencias.add(new ParametroCampoValor("A100","VL_ITEM"));
			referencias.add(new ParametroCampoValor("C100","VL_ITEM"));
			referencias.add(new ParametroCampoValor("C180","VL_ITEM"));
			referencias.add(new ParametroCampoValor("C380","VL_ITEM"));
			referencias.add(new ParametroCampoValor("C405","VL_ITEM"));
			referencias.add(new ParametroCampoValor("C490","VL_ITEM"));
			referencias.add(new ParametroCampoValor("C600","VL_ITEM"));			
			referencias.add(new ParametroCampoValor("D200","VL_ITEM"));
			referencias.add(new ParametroCampoValor("D300","VL_DOC"));
			referencias.add(new ParametroCampoValor("D350","VL_BRT"));
			referencias.add(new ParametroCampoValor("D600","VL_ITEM"));
			referencias.add(new ParametroCampoValor("F100","VL_OPER"));
			// F500 and F510 contribute VL_REC_CAIXA, and F550 and F560 contribute VL_REC_COMP,
			// instead of the item or document value fields used above.
			referencias.add(new ParametroCampoValor("F500","VL_REC_CAIXA"));
			referencias.add(new ParametroCampoValor("F510","VL_REC_CAIXA"));
			referencias.add(new ParametroCampoValor("F550","VL_REC_COMP"));
			referencias.add(new ParametroCampoValor("F560","VL_REC_COMP"));
			
		} else {
			referencias.add(new ParametroCampoValor("F200","VL_TOT_REC"));
		}		

		return referencias;
	}
}
