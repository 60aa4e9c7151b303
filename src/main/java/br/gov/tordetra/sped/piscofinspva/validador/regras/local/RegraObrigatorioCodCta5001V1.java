/*
 * Replaces the parent's test with a variant. COD_CTA is skipped only when COD_INC_TRIB of the
 * session's Registro0110 is "2" or IND_ATIV of Registro0000 is "3". An empty COD_CTA is always an
 * error, with no warning that depends on DT_FIN.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioCodCta5001V1 extends RegraObrigatorioCodCta {
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro registro0000 = (Registro)  this.sessao.getObjetoNaSessao("Registro0000");
		Registro registro0110 = (Registro)  this.sessao.getObjetoNaSessao("Registro0110");
		String codIncTrib = ""; 
		String indAtiv = "";

		if (registro0000 != null) {
			indAtiv = registro0000.getCampo("IND_ATIV").getValor();
		}

		if (registro0110 != null) {
			codIncTrib = registro0110.getCampo("COD_INC_TRIB").getValor();
		}

		// Example: COD_INC_TRIB "1" and IND_ATIV "0" lead to the check. An absent 0110 leaves
		// codIncTrib empty, and the check still runs.
		if (!"2".equals(codIncTrib) && !"3".equals(indAtiv)) {

			Campo codCta = registro.getCampo("COD_CTA");

			if (Campo.verificaVazio(codCta.getValor())) { 
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_COD_CTA.name(), registro, codCta, null));
			}
		}
		return inconsistencias;
	}
}
