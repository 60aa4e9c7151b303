/*
 * Replaces the inherited month-only check with one that also requires a year of 2003 or later, or
 * exactly December 2002, and reports failures with MSG_MES_ANO_VALIDO_4009_V1. Blank values pass,
 * and no length check is made before characters 2 to 5 are read as the year.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraMesAnoValido4009V1Abstrata  extends RegraMesAnoValidoAbstrata{

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String mesRef = registro.getCampo(getNomeCampo()).getValor();
		if (Campo.verificaVazio(mesRef)) {
			return inconsistencias;
		}

		String mes = mesRef.substring(0,2);
		if(mes.matches("0[1-9]") || mes.equals("10") || mes.equals("11") || mes.equals("12")){
			int ano = Integer.parseInt(mesRef.substring(2, 6));
			// Example: 122002 and 012003 pass, 112002 fails on the year, and 132010 fails on the
			// month before its year is read.
			if(ano >= 2003 || (ano == 2002 && mes.equals("12"))){
				return inconsistencias;
			}
		}

		inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_MES_ANO_VALIDO_4009_V1.name(), registro, registro.getCampo(getNomeCampo()), null));
		
		return inconsistencias;
	}

}
