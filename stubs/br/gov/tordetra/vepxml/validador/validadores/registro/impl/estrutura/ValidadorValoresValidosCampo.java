// Stand-in for the outside framework (not available): import check of field values against the listed valid values.
package br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.List;

public class ValidadorValoresValidosCampo extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) {
		throw new UnsupportedOperationException("The framework's own valid-values check needs the validator engine.");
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
