/*
 * Names QUANT_BC_PIS as the field for the inherited RegraQuantBcM105Local1003V3Abstrata rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraQuantBcM105LocalPis1003V3 extends RegraQuantBcM105Local1003V3Abstrata {
   
	public String getNomeCampo() {
		return "QUANT_BC_PIS"; //$NON-NLS-1$
	}
   
 }
