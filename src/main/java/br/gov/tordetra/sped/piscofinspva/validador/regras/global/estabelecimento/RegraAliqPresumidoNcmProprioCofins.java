/*
 * Binds the presumed-rate NCM check to COFINS through the ALIQ_COFINS and CST_COFINS fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraAliqPresumidoNcmProprioCofins extends RegraAliqPresumidoNcmProprioAbstrata {

    public String getNomeCampo() {
	    return "ALIQ_COFINS";
    }

    public String getCampoCst() {
		return "CST_COFINS";
	}

}
