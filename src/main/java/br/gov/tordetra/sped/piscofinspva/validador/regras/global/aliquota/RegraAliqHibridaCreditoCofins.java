package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

public class RegraAliqHibridaCreditoCofins extends RegraAliqHibridaCreditoAbstrata {

	@Override
	protected String getCampoCst() {
		return "CST_COFINS";
	}

	@Override
	protected String getCampoAliq() {
		return "ALIQ_COFINS";
	}

}
