// Stand-in for the outside framework (not available): import check of the field obligations of a record.
package br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.List;

public class ValidadorObrigatoriedadeCampo extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) {
		throw new UnsupportedOperationException("The framework's own field obligation check needs the validator engine.");
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
