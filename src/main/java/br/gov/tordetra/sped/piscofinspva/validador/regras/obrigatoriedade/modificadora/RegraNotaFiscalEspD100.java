/*
 * Applies the COD_SIT "08" relaxation to record D100. Guice injects the descriptor whose D100
 * metadata the parent constructor reads.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import com.google.inject.Inject;

public class RegraNotaFiscalEspD100 extends RegraNotaFiscalEspAbstrata {

	@Override
	protected String getIdRegistro() {
		return "D100";
	}
	
	@Inject
	public RegraNotaFiscalEspD100(DescritorEscrituracao descritor) {
		super(descritor);
	}
}
