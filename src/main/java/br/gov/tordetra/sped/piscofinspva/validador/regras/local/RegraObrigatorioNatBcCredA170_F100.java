/*
 * Requires NAT_BC_CRED when either CST_PIS or CST_COFINS lies between 50 and 66 inclusive. On each
 * call parse loads all three fields into instance fields, and validarRegistro checks the PIS code
 * first and the COFINS code second. getInconsistencia builds the error against NAT_BC_CRED.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Caso o CST de PIS ou de COFINS esteja entre 50 e 66, o campo NAT_BC_CRED deve ser informado.
 */
public class RegraObrigatorioNatBcCredA170_F100 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String natBcCred;
	private String cstPis;
	private String cstCofins;
	private String campoCorrespondente = "NAT_BC_CRED";

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		// Nothing is checked only when both CSTs are empty; one empty CST just skips its own
		// branch.
		if (Campo.verificaVazio(cstPis) && Campo.verificaVazio(cstCofins)) {
			return inconsistencias;
		}

		if (!Campo.verificaVazio(cstPis)) {
			int valorCstPis = Integer.parseInt(cstPis);
			if (valorCstPis >= 50 && valorCstPis <= 66) {
				if (Campo.verificaVazio(natBcCred)) {
					inconsistencias.add(getInconsistencia(registro));
					// Returning here keeps the result at one error per record: with CST_PIS "50",
					// CST_COFINS "60" and no NAT_BC_CRED, only the PIS branch reports.
					return inconsistencias;
				}
			}
		}

		if (!Campo.verificaVazio(cstCofins)) {
			int valorCstCofins = Integer.parseInt(cstCofins);
			// Example: CST_PIS "70" passes, CST_COFINS "53" is in range, so an empty NAT_BC_CRED
			// is reported here.
			if (valorCstCofins >= 50 && valorCstCofins <= 66) {
				if (Campo.verificaVazio(natBcCred)) {
					inconsistencias.add(getInconsistencia(registro));
					return inconsistencias;
				}
			}
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		cstPis = registro.getCampo("CST_PIS").getValor();
		cstCofins = registro.getCampo("CST_COFINS").getValor();
		natBcCred = registro.getCampo(campoCorrespondente).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_NAT_BC_CRED.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
