/*
 * Content validator for a single field, run against its record. A filled field is allowed only
 * when COD_MOD is 57, 63 or 67. Any other filled COD_MOD yields an error on that field, and an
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
 * não seja 57, 63 ou 67.
 */
public class RegraModeloDocumentoProibidoCte implements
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

		// String.matches needs the whole value to match, so "57" passes while "057" or "570" do
		// not.
		if (Campo.verificaVazio(valorCampo)
				|| codMod.matches("57|63|67")) {
			return new Sucesso();
		}

		// The error points at the validated field and carries no extra message argument.
		return FabricaInconsistencia
				.getSingleton()
				.getErro(
						MensagensValidador.MSG_REGRA_MODELO_DOCUMENTO_PROIBIDO_CTE
								.name(), registro, campo, null);
	}

}
