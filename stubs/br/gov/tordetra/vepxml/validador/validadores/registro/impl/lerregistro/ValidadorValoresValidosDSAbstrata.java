// Stand-in for the outside framework (not available): per-record check of field values against their data sources.
package br.gov.tordetra.vepxml.validador.validadores.registro.impl.lerregistro;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Date;

public abstract class ValidadorValoresValidosDSAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Date of the bookkeeping period the record belongs to; items are valid at a date.
	 */
	public abstract Date getDataEscrituracao(Registro registro);

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
