/*
 * Rule for optional amounts: an empty field passes, and any filled value must parse to a number
 * strictly greater than zero, otherwise a greater-than-zero error is produced.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.math.BigDecimal;
import java.util.Map;

public class RegraMaiorZeroCampoNaoObrigatorio implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

	/**
	 * Holds the last parsed value and is overwritten by each non-empty valida call.
	 */
	private BigDecimal valor;
	
	public Resultado validar(Campo campo, Registro registro) {

		Resultado resultado;
		String valorString = campo.getValor();
		if (valida(valorString)) {
			resultado = new Sucesso();
		} else {
			resultado = FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_MAIOR_ZERO.name(), registro, campo, null);
		}
		
		return resultado;
	}

	public boolean valida(String campo) {

		if (Campo.verificaVazio(campo)) {
			return true;
		}
		
		// The comma decimal separator becomes a dot, so "1,50" parses to 1.50 and "0,00" fails
		// below.
		valor = new BigDecimal(campo.replace(",", "."));
		// compareTo ignores scale, so "0" and "0.000" are both rejected.
		if (valor.compareTo(BigDecimal.ZERO) <= 0) {
			return false;
		}
		return true;
	}

	public void parametrizar(Map<String, Object> parametros) {
	}
}
