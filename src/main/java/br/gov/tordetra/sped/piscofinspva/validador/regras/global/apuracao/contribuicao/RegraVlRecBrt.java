/*
 * Supplies the hooks of the generic rule for the VL_REC_BRT field: eight contribution codes, the
 * record/field pairs summed for each code, the MSG_VL_REC_BRT message, isDemaisCasosIgualZero
 * false and an empty F100 fragment.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegraVlRecBrt extends RegraApuracaoContribuicaoValorAbstrata {

	@Override
	protected String getCampo() {
		return "VL_REC_BRT";
	}

	@Override
	protected Set<String> getListaCodCont() {
		return new HashSet<String>(Arrays.asList("01",
				"51",
				"04",
				"54",
				"02",
				"52",
				"31",
				"32"));
	}

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		
		// Codes 04 and 54 read only F200.VL_TOT_REC. Other codes read twelve records, mostly
		// VL_ITEM, with D300 on VL_DOC, D350 on VL_BRT and F100 on VL_OPER.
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
			
		} else {
			referencias.add(new ParametroCampoValor("F200","VL_TOT_REC"));
		}		

		return referencias;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_VL_REC_BRT;
	}

	@Override
	protected boolean isDemaisCasosIgualZero() {
		// False here, while the VL_BC_CONT rule returns true.
		return false;
	}

	@Override
	protected String getF100AliqTabela() {
		// The F100 fragment is empty here, while the VL_BC_CONT rule builds one from the
		// F100_ALIQ_TABELA query.
		return "";
	}
}
