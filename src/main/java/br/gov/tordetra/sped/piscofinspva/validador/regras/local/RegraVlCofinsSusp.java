package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Inconsistência em Apuração da Contribuição e Crédito de PIS/Cofins - COFINS. 
 */
public class RegraVlCofinsSusp extends RegraVlPisCofinsF100_4004V1Abstrata {

	@Override
	public String getNomeCampo() {
		// Names the COFINS field that the inherited rule works on.
		return "VL_COFINS_SUSP";
	}

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
