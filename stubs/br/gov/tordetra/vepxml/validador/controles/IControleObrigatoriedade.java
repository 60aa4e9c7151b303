// Stand-in for the outside framework (not available): checks each read record against the record the layout expects next.
package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.Itera;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;

public interface IControleObrigatoriedade {

	/**
	 * Tells the coordinator which side to advance: ARQUIVO consumes the read line, XML moves on in
	 * the layout.
	 */
	Itera executaValidacaoObrigatoriedade(Registro registro, Long ocorrencia, Long idRegistroPaiEsperado) throws ExcecaoValidacao;
}
