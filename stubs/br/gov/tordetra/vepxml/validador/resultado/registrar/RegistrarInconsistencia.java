// Stand-in for the outside framework (not available): collects the inconsistencies of a run by record, stopping the run at the maximum errors or warnings.
package br.gov.tordetra.vepxml.validador.resultado.registrar;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Inconsistencies are held until the line they were found on is closed, then filed under the record
 * type and id of their record (e.g. "C100-5": each type numbers its own records), or "L" + line number for a line that was not stored, or the record type for a
 * missing record; the map keeps file order.
 */
public class RegistrarInconsistencia implements IRegistrarInconsistencia {

	/** 0 or less: no limit. */
	private final int maximoErros;

	private final int maximoAdvertencias;

	private int erros;

	private int advertencias;

	private final List<Inconsistencia> pendentes = new ArrayList<Inconsistencia>();

	private final Map<String, List<Inconsistencia>> inconsistencias = new LinkedHashMap<String, List<Inconsistencia>>();

	public RegistrarInconsistencia(int maximoErros, int maximoAdvertencias) {
		this.maximoErros = maximoErros;
		this.maximoAdvertencias = maximoAdvertencias;
	}

	/**
	 * Throws ExcecaoMaximoInconsistenciasUltrapassado when this one reaches the maximum of its type.
	 */
	public void adicionarInconsistencia(Inconsistencia inconsistencia) {
		pendentes.add(inconsistencia);
		boolean maximoAtingido;
		if (inconsistencia.getTipo() == EnumTipoInconsistencia.ERRO) {
			erros++;
			maximoAtingido = erros == maximoErros;
		} else {
			advertencias++;
			maximoAtingido = advertencias == maximoAdvertencias;
		}
		if (maximoAtingido) {
			throw new ExcecaoMaximoInconsistenciasUltrapassado();
		}
	}

	/**
	 * Files the pending inconsistencies. Those found on the record's line before it was stored get
	 * its id. registro may be null.
	 */
	public void fecharLinha(Registro registro) {
		for (Inconsistencia inconsistencia : pendentes) {
			if (inconsistencia.getIdRegistro() == null && registro != null && registro.getId() != null && registro.getNumeroLinhaArquivo().equals(inconsistencia.getLinhaArquivo())) {
				inconsistencia.setIdRegistro(registro.getId());
			}
			String chave;
			if (inconsistencia.getIdRegistro() != null) {
				chave = inconsistencia.getNomeRegistro() + "-" + inconsistencia.getIdRegistro();
			} else if (inconsistencia.getLinhaArquivo() != null) {
				chave = "L" + inconsistencia.getLinhaArquivo();
			} else {
				chave = String.valueOf(inconsistencia.getNomeRegistro());
			}
			inconsistencias.computeIfAbsent(chave, k -> new ArrayList<Inconsistencia>()).add(inconsistencia);
		}
		pendentes.clear();
	}

	public Map<String, List<Inconsistencia>> getInconsistencias() {
		return inconsistencias;
	}
}
