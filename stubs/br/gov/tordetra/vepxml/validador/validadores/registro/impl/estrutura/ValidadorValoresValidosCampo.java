// Stand-in for the outside framework (not available): import check of field values against the listed valid values.
package br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class ValidadorValoresValidosCampo extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	private static final String MSG_VALORES_VALIDOS = "MSG_VALORES_VALIDOS";

	/**
	 * Each filled field must hold one of its listed valid values.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		for (Campo campo : registro.getCampos()) {
			MetadadosValorValido metadadosValorValido = campo.getMetadadosCampo().getMetadadosValorValido();
			if (metadadosValorValido != null && !Campo.verificaVazio(campo.getValor()) && !validaValoresValidos(metadadosValorValido.getValores(), campo.getValor())) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MSG_VALORES_VALIDOS, registro, campo, null));
			}
		}
		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * A field whose valid values are not listed (none, or a data source instead) accepts any
	 * value; otherwise the value must be one of them.
	 */
	protected boolean validaValoresValidos(List<String> valores, String valor) {
		if (valores == null || valores.isEmpty()) {
			return true;
		}
		return valores.contains(valor);
	}
}
