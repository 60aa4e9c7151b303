// Stand-in for the outside framework (not available): content check of one field.
package br.gov.tordetra.vepxml.validador.validadores.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;

import java.util.Map;

public interface IValidadorCampoConteudo {

	/**
	 * A Sucesso, or the Inconsistencia found.
	 */
	Resultado validar(Campo campo, Registro registro);

	void parametrizar(Map<String, Object> parametros);
}
