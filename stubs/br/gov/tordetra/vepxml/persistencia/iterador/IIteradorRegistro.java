// Stand-in for the outside framework (not available): cursor over a query result that must be closed.
package br.gov.tordetra.vepxml.persistencia.iterador;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Iterable in a for-each and usable as a cursor. Unlike java.util.Iterator, next() returns null
 * when no row is left.
 */
public interface IIteradorRegistro extends Iterable<Registro> {

	boolean hasNext() throws ExcecaoAcessoPersistencia;

	Registro next() throws ExcecaoAcessoPersistencia;

	void fechar() throws ExcecaoAcessoPersistencia;

	boolean isFechado();
}
