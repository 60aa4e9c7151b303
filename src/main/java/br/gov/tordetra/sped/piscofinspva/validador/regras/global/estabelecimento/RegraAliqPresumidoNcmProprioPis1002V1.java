/*
 * Supplies the PIS fields, ALIQ_PIS and CST_PIS, to the 1002 V1 presumed-rate NCM check.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraAliqPresumidoNcmProprioPis1002V1 extends RegraAliqPresumidoNcmProprio1002V1Abstrata {

    public String getNomeCampo() {
	    return "ALIQ_PIS";
    }

    public String getCampoCst() {
		return "CST_PIS";
	}

}
