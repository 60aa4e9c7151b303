// Stand-in for the outside framework (not available): counts the lines read so far, by record id, by block and in all.
package br.gov.tordetra.vepxml.validador.controles;

import java.util.HashMap;
import java.util.Map;

/**
 * The block of a record is the first character of its id. The line being processed is counted
 * only after its checks, so they see the lines before it.
 */
public class ControleOcorrencia implements IControleOcorrencia {

	private final Map<String, Long> registros = new HashMap<String, Long>();

	private final Map<String, Long> blocos = new HashMap<String, Long>();

	private long total;

	public void contar(String idRegistro) {
		registros.merge(idRegistro, 1L, Long::sum);
		if (!idRegistro.isEmpty()) {
			blocos.merge(idRegistro.substring(0, 1), 1L, Long::sum);
		}
		total++;
	}

	public long getOcorrenciaRegistro(String idRegistro) {
		return registros.getOrDefault(idRegistro, 0L);
	}

	public long getOcorrenciaBloco(String bloco) {
		return blocos.getOrDefault(bloco, 0L);
	}

	public long getOcorrenciaTotalArquivo() {
		return total;
	}
}
