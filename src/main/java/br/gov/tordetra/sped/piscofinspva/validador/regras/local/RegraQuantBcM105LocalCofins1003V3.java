/*
 * Names QUANT_BC_COFINS as the field for the inherited RegraQuantBcM105Local1003V3Abstrata rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraQuantBcM105LocalCofins1003V3 extends RegraQuantBcM105Local1003V3Abstrata {
   
	public String getNomeCampo() {
		return "QUANT_BC_COFINS"; //$NON-NLS-1$
	}
   
 }
