// Stand-in for the outside framework (not available): describes one validator configured for a record type or a field.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.util.Map;

public class MetadadosValidador {

	private Class<?> classe;

	/** Given to the validator's parametrizar(Map). */
	private Map<String, Object> parametros;

	/**
	 * VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS or null; the engine tells the other kinds apart by
	 * the interfaces of the class.
	 */
	private EnumTipoValidador tipoValidador;

	/** A per-record validator (IValidadorAoLerRegistro) that runs at import instead of at validation. */
	private boolean importacao;

	/** A check of the import (record structure or field) that runs at validation instead. */
	private boolean validacao;

	public Class<?> getClasse() {
		return classe;
	}

	public void setClasse(Class<?> classe) {
		this.classe = classe;
	}

	public Map<String, Object> getParametros() {
		return parametros;
	}

	public void setParametros(Map<String, Object> parametros) {
		this.parametros = parametros;
	}

	public EnumTipoValidador getTipoValidador() {
		return tipoValidador;
	}

	public void setTipoValidador(EnumTipoValidador tipoValidador) {
		this.tipoValidador = tipoValidador;
	}

	public boolean isImportacao() {
		return importacao;
	}

	public void setImportacao(boolean importacao) {
		this.importacao = importacao;
	}

	public boolean isValidacao() {
		return validacao;
	}

	public void setValidacao(boolean validacao) {
		this.validacao = validacao;
	}
}
