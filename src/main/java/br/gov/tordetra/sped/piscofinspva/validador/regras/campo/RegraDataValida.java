/*
 * Structure rule that accepts a field only if it is an eight-character day-month-year date that
 * exists on the Gregorian calendar. On failure it yields an error whose message depends on whether
 * the year was zero.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

/**
 * Verifica se a data informada no campo é valida.
 * 
 *
 */
public class RegraDataValida implements IValidadorCampoEstrutura {

	/**
	 * Set by each valida call and read right after it by validar, so one instance must not
	 * validate two fields at once.
	 */
	boolean isAnoZerado = false;
	
	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();
		if (valida(valorString)) {
			return new Sucesso();
		}
		String erro = isAnoZerado  ? MensagensValidador.MSG_DATA_VALIDA_ANO_ZERADO.name() : MensagensValidador.MSG_DATA_VALIDA.name();

		return FabricaInconsistencia.getSingleton().getErro(erro, registro, campo, null);
	}

	public boolean valida(String data) {
		// Reset so that a zero year from an earlier call cannot leak into this result.
		isAnoZerado = false;
		try {
			if (data == null || data.length() != 8) {
				return false;
			}
			int dia = Integer.parseInt(data.substring(0, 2));
			int mes = Integer.parseInt(data.substring(2, 4));
			int ano = Integer.parseInt(data.substring(4, 8));
			// fevereiro tem 29 dias nos anos bissextos
			int[] qtdDias = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
			// Leap rule: 2000 and 2024 get 29 days in February, while 1900 keeps 28.
			if(ano % 400 == 0) {
				qtdDias[1] = 29;
			} else if (ano % 4 == 0 && ano % 100 != 0) {
				qtdDias[1] = 29;
			}
			
			// Month is checked before year, so "01130000" reports the plain date message, not the
			// zero-year one.
			if (mes < 1 || mes > 12) {
				return false;
			} 
			else if (ano <= 0) {
				isAnoZerado = ano == 0;
				return false;
			}
			if ( dia < 1 || dia > qtdDias[mes-1] ) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

}
