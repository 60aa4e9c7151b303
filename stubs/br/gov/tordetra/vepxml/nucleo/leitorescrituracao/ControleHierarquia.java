// Stand-in for the outside framework (not available): depth-first cursor over the layout, one level per stack entry.
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class ControleHierarquia implements IControleHierarquia {

	/** The record types of one level and the position reached in it (-1 before the first). */
	private static class Nivel {
		private final List<MetadadosRegistro> registros;
		private int posicao = -1;

		Nivel(List<MetadadosRegistro> registros) {
			this.registros = registros;
		}

		MetadadosRegistro atual() {
			return posicao >= 0 && posicao < registros.size() ? registros.get(posicao) : null;
		}
	}

	private final Deque<Nivel> niveis = new ArrayDeque<Nivel>();

	public ControleHierarquia(DescritorEscrituracao descritor) {
		niveis.push(new Nivel(descritor.getMetadadosRegistros()));
	}

	public MetadadosRegistro getMetadadosDoProximoRegistroEsperado() {
		Nivel nivel = niveis.peek();
		if (nivel.posicao < nivel.registros.size()) {
			nivel.posicao++;
		}
		return nivel.atual();
	}

	public MetadadosRegistro getMetadadosAtualRegistroEsperado() {
		return niveis.peek().atual();
	}

	public void empilhaParaProximaRecursao() {
		niveis.push(new Nivel(niveis.peek().atual().getMetadadosRegistros()));
	}

	public void desempilhaParaRecursaoAnterior() {
		niveis.pop();
	}
}
