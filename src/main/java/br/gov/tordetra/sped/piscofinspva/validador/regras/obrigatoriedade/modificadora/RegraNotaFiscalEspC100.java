/*
 * Applies the COD_SIT "08" relaxation to record C100. Guice injects the descriptor whose C100
 * metadata the parent constructor reads.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import com.google.inject.Inject;

public class RegraNotaFiscalEspC100 extends RegraNotaFiscalEspAbstrata {

	@Override
	protected String getIdRegistro() {
		return "C100";
	}
	
	@Inject
	public RegraNotaFiscalEspC100(DescritorEscrituracao descritor) {
		super(descritor);
	}
}
