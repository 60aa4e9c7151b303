// Stand-in for the outside framework (not available): describes the class that decides a record's obligation.
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

public class MetadadosObrigatoriedade {

	/** An IObrigatoriedade implementation. */
	private Class<?> classe;

	public Class<?> getClasse() {
		return classe;
	}

	public void setClasse(Class<?> classe) {
		this.classe = classe;
	}
}
