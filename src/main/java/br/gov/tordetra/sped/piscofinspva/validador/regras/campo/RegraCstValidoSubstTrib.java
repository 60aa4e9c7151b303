package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

/**
 * Verifica se o código de tributação informado no campo é válido para Substituição Tributária
 * Ou seja, é inválido o preenchimento do CST com código 05
 */
public class RegraCstValidoSubstTrib implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

	/**
	 * The sense is inverted: valida returns true when the value is not allowed, and that produces
	 * a warning, not an error.
	 */
	public Resultado validar(Campo campo, Registro registro) {
		if (valida(campo.getValor())) {
			return FabricaInconsistencia.getSingleton().getAdvertencia("MSG_CST_VALIDO_SUBST_TRIB", registro, campo, null);
		}
		return new Sucesso();
	}
	public void parametrizar(Map<String, Object> parametros) {
	}

	public boolean valida(String campo) {
		// Values Campo.verificaVazio treats as empty are never flagged. Only the exact text "05"
		// is flagged, so "5" is not.
		return ! Campo.verificaVazio(campo) && campo.equals("05");
	}

}
