/*
 * Binds the complementary-note relaxation to record C100. COD_SIT "06" makes its non-key,
 * non-exempt fields and every descendant record FACULTATIVO.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import com.google.inject.Inject;

public class RegraNotaFiscalComplementarC100 extends
		RegraNotaFiscalComplementarAbstrata {

	@Inject
	public RegraNotaFiscalComplementarC100(DescritorEscrituracao escriturador) {
		super(escriturador);
	}

	@Override
	protected String getIdRegistro() {
            return "C100";
	}
}
