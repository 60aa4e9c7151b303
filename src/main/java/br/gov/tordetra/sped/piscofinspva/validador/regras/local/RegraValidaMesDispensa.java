/*
 * Rejects a MES_DISPENSA month whose year is earlier than the year of DT_FIN in the session's
 * Registro0000, reporting January of that year as the minimum.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraValidaMesDispensa extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String mesAno = registro.getCampo("MES_DISPENSA").getValor();
		
		// Only a six-character MMYYYY value with a month from 1 to 12 is compared; anything else
		// gets no error from this rule.
		if(!Campo.verificaVazio(mesAno) && mesAno.length() == 6 ) {
			int mes = Integer.parseInt(mesAno.substring(0, 2));
			if(mes >= 1 && mes <= 12 ) {
				
				// Registro0000 must already be in the session when a well-formed month reaches
				// this point.
				Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
				String dataFin0000 = registro0000.getCampo("DT_FIN").getValor();
				
				int ano = Integer.parseInt(mesAno.substring(2, 6));
				int anoDtFin0000 = UtilData.pegaAno(dataFin0000);
				// Example: "032019" with DT_FIN in 2020 gives month 3 and year 2019, which is
				// below 2020, so the error carries "01/2020"; the month never affects the
				// comparison.
				if(ano < anoDtFin0000) {
					inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_MES_DISPENSA_MENOR_MINIMO.name(), registro, registro.getCampo("MES_DISPENSA"), null, Collections.singletonList("01/"+anoDtFin0000)));
				}
			}
		}
		
		return inconsistencias;
	}

}
