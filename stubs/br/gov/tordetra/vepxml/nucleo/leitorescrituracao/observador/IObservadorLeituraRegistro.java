// Stand-in for the outside framework (not available): observer notified for each record read.
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;

import java.util.Map;

public interface IObservadorLeituraRegistro {

	void registroLido(Registro registro) throws ExcecaoValidacao;

	void parametrizar(Map<String, Object> parametros);
}
