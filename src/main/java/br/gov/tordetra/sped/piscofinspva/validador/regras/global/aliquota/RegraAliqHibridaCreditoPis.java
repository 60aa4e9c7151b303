package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqHibridaCreditoPis extends RegraAliqHibridaCreditoAbstrata {

	@Override
	protected String getCampoCst() {
		return "CST_PIS";
	}

	@Override
	protected String getCampoAliq() {
		return "ALIQ_PIS";
	}

}
