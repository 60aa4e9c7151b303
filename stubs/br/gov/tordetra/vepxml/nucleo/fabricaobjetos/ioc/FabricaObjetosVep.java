// Stand-in for the outside framework (not available): object factory of the IoC container; results have their @Inject members filled.
package br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;

import com.google.inject.Inject;
import com.google.inject.Injector;

public class FabricaObjetosVep {

	private final Injector injector;

	@Inject
	public FabricaObjetosVep(Injector injector) {
		this.injector = injector;
	}

	/**
	 * The object configured under this id.
	 */
	public Object getInstanciaPorId(String id) {
		throw new UnsupportedOperationException("Objects by id need the object configuration of the engine.");
	}

	public Object getInstancia(String nomeClasse) {
		try {
			return injector.getInstance(Class.forName(nomeClasse));
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(nomeClasse, e);
		}
	}

	public Object getInstancia(Class<?> classe) {
		return injector.getInstance(classe);
	}

	/**
	 * The validator the metadata describes.
	 */
	public Object getInstancia(MetadadosValidador metadadosValidador) {
		throw new UnsupportedOperationException("Validators from metadata need the descriptor loading of the engine.");
	}

	/**
	 * The obligation class the metadata names.
	 */
	public Object getInstancia(MetadadosObrigatoriedade metadadosObrigatoriedade) {
		throw new UnsupportedOperationException("Obligation classes from metadata need the descriptor loading of the engine.");
	}
}
