/*
 * Content rule that lets an empty date through. Otherwise it requires a valid calendar date from
 * 1970 onward that is not later than today.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Calendar;

public class RegraLimiteDataAtual extends RegraDataValida implements IValidadorCampoConteudo {

	public Resultado validar(Campo campo, Registro registro) {
		
		String data = campo.getValor();
		if (Campo.verificaVazio(data)) {
			return new Sucesso();
		}
		if (valida(data)) {
			int ano = Integer.parseInt(data.substring(4, 8));
			 // Any failure along this chain, whether an invalid date, an earlier year or a future
			 // date, falls through to the same error.
			 if (ano >= 1970) {
				 if (UtilData.data1MenorIgualData2(data, getDataAtual())) {
					 return new Sucesso();
				 }
			 }
		}
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_LIMITE_DATA_ATUAL.name(), registro, campo, null);
	}

	/**
	 * Today's date from the default calendar, formatted like the field value for the comparison
	 * above.
	 */
	protected String getDataAtual() {
		return UtilData.converterDate2DataSped(Calendar.getInstance().getTime());
	}

}
