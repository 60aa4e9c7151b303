/*
 * Binds the cancelled-note rule to record C100. COD_SIT 02, 04 or 05 forbids the non-exempt fields
 * of C100 and all of its descendant records.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import com.google.inject.Inject;

public class RegraNotaFiscalCanceladaC100 extends
		RegraNotaFiscalCanceladaAbstrata {

	@Inject
	public RegraNotaFiscalCanceladaC100(DescritorEscrituracao descritor) {
		super(descritor);
	}

	@Override
	protected String getIdRegistro() {	
            return "C100";
	}
}
