// Stand-in for the outside framework (not available): the file layout, record metadata looked up by record id.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DescritorEscrituracao {

	private final List<MetadadosRegistro> metadadosRegistros;

	private final Map<String, MetadadosRegistro> metadadosPorId = new LinkedHashMap<String, MetadadosRegistro>();

	/**
	 * @param metadadosRegistros
	 *            the top-level record types in layout order, their children already attached
	 */
	public DescritorEscrituracao(List<MetadadosRegistro> metadadosRegistros) {
		this.metadadosRegistros = metadadosRegistros;
		indexar(metadadosRegistros);
	}

	// Depth-first, so the order numbers follow the layout.
	private void indexar(List<MetadadosRegistro> lista) {
		for (MetadadosRegistro metadadosRegistro : lista) {
			metadadosRegistro.setOrdem(metadadosPorId.size());
			metadadosPorId.put(metadadosRegistro.getId(), metadadosRegistro);
			indexar(metadadosRegistro.getMetadadosRegistros());
		}
	}

	/**
	 * The top-level record types in layout order.
	 */
	public List<MetadadosRegistro> getMetadadosRegistros() {
		return metadadosRegistros;
	}

	/**
	 * Null when the layout has no such record.
	 */
	public MetadadosRegistro getMetadadosRegistro(String idRegistro) {
		return metadadosPorId.get(idRegistro);
	}

	/**
	 * All record ids in layout order, as a new list the caller may change.
	 */
	public List<String> getListaIdRegistros() {
		return new ArrayList<String>(metadadosPorId.keySet());
	}
}
