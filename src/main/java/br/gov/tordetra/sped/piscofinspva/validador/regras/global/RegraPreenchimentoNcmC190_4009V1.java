/*
 * Reuses the 3002 V3 C190 query from its parent and changes only the severity. Each returned
 * record is reported with getErro rather than getAdvertencia, still on COD_NCM and with the same
 * message id.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraPreenchimentoNcmC190_4009V1 extends RegraPreenchimentoNcmC190_3002V3 {
	@Override
	public Inconsistencia getInconsistencia(Registro r) {
		String idMsg = MensagensValidador.MSG_PREENCHIMENTO_NCM_C190.name();
		Campo campo = r.getCampo("COD_NCM");
		return FabricaInconsistencia
									.getSingleton()
									.getErro(idMsg, r, campo, null);
	}
}
