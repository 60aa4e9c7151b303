/*
 * Same missing-record rule as RegraCalcularContribuicao, but for codes other than 04 and 54 it
 * also reads F500 and F510 by VL_REC_CAIXA and F550 and F560 by VL_REC_COMP, sixteen pairs in all.
 * Codes 04 and 54 still use only F200 VL_TOT_REC.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraCalcularContribuicao3001V1 extends RegraCalcularContribuicao {

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {		
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

		if (!codCont.equals("04") && !codCont.equals("54")) {
			referencias.add(new ParametroCampoValor("A100",	"VL_ITEM"));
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
			// These four pairs are the only difference from the parent class list; the first
			// twelve pairs match it one for one.
			referencias.add(new ParametroCampoValor("F500", "VL_REC_CAIXA"));
			referencias.add(new ParametroCampoValor("F510", "VL_REC_CAIXA"));
			referencias.add(new ParametroCampoValor("F550", "VL_REC_COMP"));
			referencias.add(new ParametroCampoValor("F560", "VL_REC_COMP"));
		} else {
			referencias.add(new ParametroCampoValor("F200",	"VL_TOT_REC"));
		}
		return referencias;	}

}
