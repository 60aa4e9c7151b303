/*
 * Keeps the 1003 V1 query and the FILHO parameter, and only widens the register/field pairs
 * compared for ordinary codes.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraContribuicaoNaoDeveExistir3001V1 extends RegraContribuicaoNaoDeveExistir1003V1 {

	/**
	 * Codes 04 and 54 still use F200's VL_TOT_REC alone; other codes get the twelve pairs of the
	 * base rule plus F500, F510, F550 and F560. The whole list is rebuilt here rather than taken
	 * from super, so an edit to the base list does not reach this class.
	 */
	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		if (codCont.equals("04") || codCont.equals("54")){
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
			// F500 and F510 are read by VL_REC_CAIXA, while F550 and F560 are read by VL_REC_COMP.
			referencias.add(new ParametroCampoValor("F500", "VL_REC_CAIXA"));
			referencias.add(new ParametroCampoValor("F510", "VL_REC_CAIXA"));
			referencias.add(new ParametroCampoValor("F550", "VL_REC_COMP"));
			referencias.add(new ParametroCampoValor("F560", "VL_REC_COMP"));

		}
		return referencias;
	}

}
