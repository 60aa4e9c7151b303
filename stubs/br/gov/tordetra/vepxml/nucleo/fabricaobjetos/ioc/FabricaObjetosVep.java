// Stand-in for the outside framework (not available): object factory of the IoC container; results have their @Inject members filled.
package br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosObrigatoriedade;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FabricaObjetosVep {

	/** Classpath file of the objects known by id: ID=fully.qualified.Class, and its settings ID.name=value. */
	private static final String OBJETOS = "/vep/objetos.properties";

	private static Properties objetos;

	private final Injector injector;

	@Inject
	public FabricaObjetosVep(Injector injector) {
		this.injector = injector;
	}

	/**
	 * The object configured under this id; a data source over the stored records takes the
	 * settings of the id.
	 */
	public Object getInstanciaPorId(String id) {
		String classe = getObjetos().getProperty(id);
		if (classe == null) {
			throw new IllegalArgumentException("No object configured with id " + id);
		}
		Object objeto = getInstancia(classe);
		if (objeto instanceof DataSourcePersistenciaVep) {
			Map<String, Object> configuracao = new HashMap<String, Object>();
			for (String chave : getObjetos().stringPropertyNames()) {
				if (chave.startsWith(id + ".")) {
					configuracao.put(chave.substring(id.length() + 1), getObjetos().getProperty(chave));
				}
			}
			((DataSourcePersistenciaVep) objeto).configurar(configuracao);
		}
		return objeto;
	}

	private static synchronized Properties getObjetos() {
		if (objetos == null) {
			Properties propriedades = new Properties();
			try (InputStream entrada = FabricaObjetosVep.class.getResourceAsStream(OBJETOS)) {
				propriedades.load(entrada);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			objetos = propriedades;
		}
		return objetos;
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
	 * A new instance of the validator the metadata describes, given its parameters.
	 */
	public Object getInstancia(MetadadosValidador metadadosValidador) {
		Object validador = injector.getInstance(metadadosValidador.getClasse());
		if (validador instanceof IValidadorCampoConteudo) {
			((IValidadorCampoConteudo) validador).parametrizar(metadadosValidador.getParametros());
		} else if (validador instanceof IValidadorCampoEstrutura) {
			((IValidadorCampoEstrutura) validador).parametrizar(metadadosValidador.getParametros());
		}
		return validador;
	}

	/**
	 * The obligation class the metadata names.
	 */
	public Object getInstancia(MetadadosObrigatoriedade metadadosObrigatoriedade) {
		return injector.getInstance(metadadosObrigatoriedade.getClasse());
	}
}
