// Stand-in for the outside framework (not available): describes one validator configured for a record type.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

public class MetadadosValidador {

	private EnumTipoValidador tipoValidador;

	public EnumTipoValidador getTipoValidador() {
		return tipoValidador;
	}

	public void setTipoValidador(EnumTipoValidador tipoValidador) {
		this.tipoValidador = tipoValidador;
	}
}
