/*
 * Binds the presumed-rate NCM check to PIS through the ALIQ_PIS and CST_PIS fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraAliqPresumidoNcmProprioPis extends RegraAliqPresumidoNcmProprioAbstrata {

    public String getNomeCampo() {
	    return "ALIQ_PIS";
    }

    public String getCampoCst() {
		return "CST_PIS";
	}

}
