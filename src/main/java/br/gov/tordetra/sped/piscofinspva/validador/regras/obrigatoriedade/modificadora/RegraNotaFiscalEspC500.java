/*
 * Applies the COD_SIT "08" relaxation to record C500. Guice injects the descriptor whose C500
 * metadata the parent constructor reads.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import com.google.inject.Inject;

public class RegraNotaFiscalEspC500 extends RegraNotaFiscalEspAbstrata {

	@Override
	protected String getIdRegistro() {
		return "C500";
	}
	
	@Inject
	public RegraNotaFiscalEspC500(DescritorEscrituracao descritor) {
		super(descritor);
	}
}
