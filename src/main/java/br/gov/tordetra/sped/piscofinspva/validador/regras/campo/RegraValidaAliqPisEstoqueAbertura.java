/*
 * Content and structure rule that accepts the field only when it equals 0,65 or 1,65 numerically.
 * Any other value produces the opening-stock PIS rate error.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraValidaAliqPisEstoqueAbertura implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

	public Resultado validar(Campo campo, Registro registro) {

		String valorString = campo.getValor();
		Resultado resultado;
		
		// Both sides go through the same converter and compareTo ignores scale, so any spelling
		// that converts to 1.65 matches, whatever its number of decimals.
		if ( UtilString.converteToBigDecimal("0,65").compareTo(UtilString.converteToBigDecimal(valorString)) == 0 ||
			 UtilString.converteToBigDecimal("1,65").compareTo(UtilString.converteToBigDecimal(valorString)) == 0 ) {
			resultado = new Sucesso();
		} else {
			resultado = FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_ALIQ_PIS_ESTOQUE_ABERTURA.name(), registro, campo, null);
		}
		
		return resultado;
	}

	/**
	 * No parameters are read.
	 */
	public void parametrizar(Map<String, Object> parametros) {
	}
}
