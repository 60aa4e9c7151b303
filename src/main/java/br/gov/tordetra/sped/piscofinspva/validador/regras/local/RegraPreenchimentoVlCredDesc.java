/*
 * Checks VL_CRED_DESC against VL_CRED_DISP according to IND_DESC_CRED. With indicator 0 the two
 * values must be equal, and with indicator 1 VL_CRED_DESC must be strictly smaller. A violation
 * adds one error on VL_CRED_DESC; any other indicator value produces nothing.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraPreenchimentoVlCredDesc extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String indDescCred = registro.getCampo("IND_DESC_CRED").getValor();
		String strVlCredDisp = registro.getCampo("VL_CRED_DISP").getValor();
		
		// Both the indicator and the available value are required; if either is empty, nothing is
		// compared and the list stays empty.
		if ((!Campo.verificaVazio(indDescCred)) && (!Campo.verificaVazio(strVlCredDisp))) {
			String strVlCredDesc = registro.getCampo("VL_CRED_DESC").getValor();
			
			// An empty discounted value counts as zero: with indicator 0 and VL_CRED_DISP 100 the
			// record fails, while with indicator 1 it passes.
			if (Campo.verificaVazio(strVlCredDesc))
				strVlCredDesc = "0";
			
			BigDecimal vlCredDisp = UtilString.converteToBigDecimal(strVlCredDisp);
			BigDecimal vlCredDesc = UtilString.converteToBigDecimal(strVlCredDesc);
			
			if (indDescCred.equals("0")) {
				// compareTo ignores scale, so 100.00 and 100 count as equal here.
				if (vlCredDesc.compareTo(vlCredDisp) != 0)
					inconsistencias.add(getInconsistencia(registro));
			} else {
				if (indDescCred.equals("1")) {
					// Equal or greater fails: VL_CRED_DESC 100 against VL_CRED_DISP 100 is
					// flagged, while 99.99 passes.
					if (vlCredDesc.compareTo(vlCredDisp) >= 0)
						inconsistencias.add(getInconsistencia(registro));
				}
			}
		}
		return inconsistencias;
	}
	
	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("VL_CRED_DESC");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_VL_CRED_DESC.name(), registro, campo, null);
	}
}
