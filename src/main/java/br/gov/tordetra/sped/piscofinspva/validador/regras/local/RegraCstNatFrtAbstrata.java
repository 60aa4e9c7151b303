/*
 * Raises a warning when IND_NAT_FRT holds any code other than 0 or 2 and the CST field named by
 * the subclass lies in 50 to 56 or 60 to 66, using message MSG_CST_NAT_FRT. validarRegistro calls
 * parse to copy both values into instance fields, then tests them. A blank value on either side
 * produces no warning.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraCstNatFrtAbstrata extends ValidadorAbstrato
														  implements IValidadorAoLerRegistro {

	private String cstPisCofins;
	private String indNatFrt;
	
	public abstract String getNomeCampo();
	
	public List<Inconsistencia> validarRegistro(Registro registro)throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		if (!Campo.verificaVazio(indNatFrt) &&
			!Campo.verificaVazio(cstPisCofins)) {
			
			// Only 0 and 2 are exempt, the smallest set among the three NAT_FRT variants. So
			// IND_NAT_FRT "9" with CST "50" warns here but not in the 1002V1 rule.
			if (!"0".equals(indNatFrt) && (!"2".equals(indNatFrt))){
				int valor = (Integer.parseInt(cstPisCofins));
				if((valor >= 50 && valor <= 56) || (valor >= 60 && valor <= 66)) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		indNatFrt = registro.getCampo("IND_NAT_FRT").getValor();
		cstPisCofins = registro.getCampo(getNomeCampo()).getValor();
	}
	
	private Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CST_NAT_FRT.name();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
