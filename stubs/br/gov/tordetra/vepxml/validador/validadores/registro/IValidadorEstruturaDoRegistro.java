// Stand-in for the outside framework (not available): structure check of a record at import.
package br.gov.tordetra.vepxml.validador.validadores.registro;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;

public interface IValidadorEstruturaDoRegistro extends IValidadorRegistro {

	List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao;
}
