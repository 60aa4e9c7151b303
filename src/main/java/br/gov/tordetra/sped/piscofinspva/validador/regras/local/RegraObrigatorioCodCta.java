/*
 * Checks that COD_CTA is filled, using context from the Registro0000 and Registro0110 objects held
 * in the session. The check is skipped when IND_REG_CUM of 0110 is "1" or IND_ATIV of 0000 is "3".
 * Otherwise an empty COD_CTA gives an error when UtilData.data1MaiorData2 is true for DT_FIN, and
 * a warning when it is false.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioCodCta extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	public List<Inconsistencia> validarRegistro(Registro registro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro reg0000 = (Registro)  this.sessao.getObjetoNaSessao("Registro0000");
		Registro reg0110 = (Registro)  this.sessao.getObjetoNaSessao("Registro0110");
		
		// These empty defaults remain when a session record is absent, so both skip conditions
		// below are false and the check still runs.
		String dtFin = ""; 
		String indRegCum = "";
		String indAtiv = "";

		if (reg0000 != null) {
			dtFin = reg0000.getCampo("DT_FIN").getValor();
			indAtiv = reg0000.getCampo("IND_ATIV").getValor();
		}

		if (reg0110 != null) {
			indRegCum = reg0110.getCampo("IND_REG_CUM").getValor();
		}

		// Example: IND_REG_CUM "2" and IND_ATIV "0" pass both tests, so COD_CTA is checked.
		// IND_REG_CUM "1" alone skips the check.
		if (!"1".equals(indRegCum) && !"3".equals(indAtiv)){

			Campo codCta = registro.getCampo("COD_CTA");

			if (Campo.verificaVazio(codCta.getValor())) {
				// The message id is the same either way; only the severity depends on DT_FIN.
				if (UtilData.data1MaiorData2(dtFin,"31102017")) {
					inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_COD_CTA.name(), registro, codCta, null));
				} else { 
					inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_OBRIGATORIO_COD_CTA.name(), registro, codCta, null));
				}
			}
		}
		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
