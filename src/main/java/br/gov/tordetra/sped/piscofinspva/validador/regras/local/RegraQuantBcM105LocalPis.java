/*
 * Names QUANT_BC_PIS as the field for the inherited RegraQuantBcM105LocalAbstrata rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraQuantBcM105LocalPis extends RegraQuantBcM105LocalAbstrata {
   
	public String getNomeCampo() {
		return "QUANT_BC_PIS"; //$NON-NLS-1$
	}
   
 }
