/*
 * Supplies the COFINS fields, ALIQ_COFINS and CST_COFINS, to the 1002 V1 presumed-rate NCM check.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraAliqPresumidoNcmProprioCofins1002V1 extends RegraAliqPresumidoNcmProprio1002V1Abstrata {

    public String getNomeCampo() {
	    return "ALIQ_COFINS";
    }

    public String getCampoCst() {
		return "CST_COFINS";
	}

}
