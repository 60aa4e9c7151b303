/*
 * Runs the same CST and IND_NAT_FRT warning check as the 1002V1 and base variants. Here five
 * IND_NAT_FRT codes are exempt, and the rule reports message MSG_CST_NAT_FRT_7003V3 on the CST
 * field named by the subclass. validarRegistro calls parse to load IND_NAT_FRT and the CST into
 * instance fields before any test.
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

/**
 * Gera advertência quando o CST está entre 50 e 56 ou entre 60 e 66
 * e o IND_NAT_FRT não é 0, 2, 3, 5 nem 9.
 */
public abstract class RegraCstNatFrt7003V3Abstrata extends ValidadorAbstrato
														  implements IValidadorAoLerRegistro {
	private String cstPisCofins;
	private String indNatFrt;
	
	public abstract String getNomeCampo();
	
	public List<Inconsistencia> validarRegistro(Registro registro)throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		// A blank IND_NAT_FRT or a blank CST skips the check and returns the empty list.
		if (!Campo.verificaVazio(indNatFrt) &&
			!Campo.verificaVazio(cstPisCofins)) {
			
			if (!"0".equals(indNatFrt) && (!"2".equals(indNatFrt))&&
					(!"3".equals(indNatFrt)) && (!"5".equals(indNatFrt))&&
					(!"9".equals(indNatFrt))){
				// For example, IND_NAT_FRT "4" with CST "60" yields one warning. IND_NAT_FRT "3"
				// with the same CST yields none, because 3 is exempt here but not in the base
				// variant.
				int valor = (Integer.parseInt(cstPisCofins));
				// Both ranges are inclusive, so 56 and 66 warn while 57 to 59 do not.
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
		String idMsg = MensagensValidador.MSG_CST_NAT_FRT_7003V3.name();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
