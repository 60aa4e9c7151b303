/*
 * Content validator for a single field, run against its record. A filled field is allowed only
 * when COD_MOD is 55, 65, 66 or 62. Any other filled COD_MOD yields an error on that field, and an
 * empty COD_MOD always passes.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

/**
 * Retorna erro caso o campo validado esteja preenchido e o campo COD_MOD
 * não seja 55, 65, 66 ou 62.
 */
public class RegraModeloDocumentoProibidoNfe implements
		IValidadorCampoConteudo {

	/**
	 * No parameters are read, so configuration has no effect on this rule.
	 */
	@Override
	public void parametrizar(Map<String, Object> parametros) {

	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String valorCampo = campo.getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();

		// An empty COD_MOD gives success even when the validated field is filled.
		if (Campo.verificaVazio(codMod)) {
			return new Sucesso();
		}

		// String.matches needs the whole value to match, so "55" passes while "550" or "5" do not.
		if (Campo.verificaVazio(valorCampo)
				|| codMod.matches("55|65|66|62")) {
			return new Sucesso();
		}

		// The error points at the validated field and carries no extra message argument.
		return FabricaInconsistencia
				.getSingleton()
				.getErro(
						MensagensValidador.MSG_REGRA_MODELO_DOCUMENTO_PROIBIDO_NFE
								.name(), registro, campo, null);
	}

}
