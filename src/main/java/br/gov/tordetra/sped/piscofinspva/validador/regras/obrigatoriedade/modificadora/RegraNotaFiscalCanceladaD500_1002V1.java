/*
 * Returns the record id "D500" to RegraNotaFiscalCancelada1002V1Abstrata and passes the
 * Guice-injected descriptor on to that class's constructor.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import com.google.inject.Inject;

public class RegraNotaFiscalCanceladaD500_1002V1 extends RegraNotaFiscalCancelada1002V1Abstrata {

	@Inject
	public RegraNotaFiscalCanceladaD500_1002V1(DescritorEscrituracao descritor) {
		super(descritor);
	}

	@Override
	protected String getIdRegistro() {	
            return "D500";
	}

}
