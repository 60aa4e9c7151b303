/*
 * Inherits the 3002 V3 query from its parent and only raises the severity. Each matched record is
 * reported through getErro instead of getAdvertencia, with the same message id and the same
 * COD_NCM field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraPreenchimentoNcmC180_4009V1 extends RegraPreenchimentoNcmC180_3002V3 {
	@Override
	public Inconsistencia getInconsistencia(Registro r) {
		return FabricaInconsistencia.getSingleton()
								  	.getErro(
								  		MensagensValidador.MSG_PREENCHIMENTO_NCM_C180.name(),
								  		r,
								  		r.getCampo("COD_NCM"),
								  		null
								  );
	}
}
