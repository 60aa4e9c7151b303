/*
 * Sets up the VL_REC_BRT check by filling in the hooks of
 * RegraApuracaoContribuicaoValor4004V1Abstrata with fixed values. These are the shared apuracao
 * instance, the field name, eight COD_CONT codes, the register/field pairs read for each code, the
 * message and the F100 settings. The class keeps no state of its own beyond the inherited
 * apuracaoContribuicao field that it assigns.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegraVlRecBrt4004V1 extends RegraApuracaoContribuicaoValor4004V1Abstrata {
	
	@Override
	protected void obtemApuracaoContribuicao() {
		// Assigns the shared ApuracaoContribuicao4004V1 instance to the inherited field.
		// RegraVlRecBrt7003V1 overrides this to use a different apuracao.
		this.apuracaoContribuicao = ApuracaoContribuicao4004V1.getInstance();
	}

	@Override
	protected String getCampo() {
		return "VL_REC_BRT";
	}

	@Override
	protected Set<String> getListaCodCont() {
		// Builds a new HashSet from the eight codes on every call, so a caller that changes the
		// set does not affect later calls.
		return new HashSet<String>(Arrays.asList("01", "51", "04", "54", "02", "52", "31", "32"));
	}

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {

		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		
		// codCont must be non-null because equals is called on it. For "04" or "54" the list holds
		// only F200/VL_TOT_REC. Any other code, such as "01" or a code outside getListaCodCont,
		// gets the 17 pairs below.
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
		} 

		return referencias;
	}	

	@Override
	protected MensagensValidador getMensagem() { 
		return MensagensValidador.MSG_VL_REC_BRT;
	}

	@Override
	protected boolean isDemaisCasosIgualZero() {
		return false;
	}

	@Override
	protected String getF100AliqTabela() {
		return ""; 
	}

	@Override
	protected String getCondicaoF100() {
		return "A";
	}

}
