// Stand-in for the outside framework (not available): the injector bindings shared by the import and the validation pass.
package br.gov.tordetra.vepxml.validador.coordenador;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.validador.controles.GerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

/**
 * The collaborators of one run, injected into the rules, observers and controls the pass creates.
 */
class ModuloCoordenador extends AbstractModule {

	private final IPersistencia persistencia;

	private final SessaoVep sessao;

	private final DescritorEscrituracao descritor;

	private final IControleHierarquia controleHierarquia;

	private final IRegistrarInconsistencia registrarInconsistencia;

	private final IControleOcorrencia controleOcorrencia;

	ModuloCoordenador(IPersistencia persistencia, SessaoVep sessao, DescritorEscrituracao descritor, IControleHierarquia controleHierarquia, IRegistrarInconsistencia registrarInconsistencia,
			IControleOcorrencia controleOcorrencia) {
		this.persistencia = persistencia;
		this.sessao = sessao;
		this.descritor = descritor;
		this.controleHierarquia = controleHierarquia;
		this.registrarInconsistencia = registrarInconsistencia;
		this.controleOcorrencia = controleOcorrencia;
	}

	@Override
	protected void configure() {
		bind(IPersistencia.class).toInstance(persistencia);
		bind(SessaoVep.class).toInstance(sessao);
		bind(DescritorEscrituracao.class).toInstance(descritor);
		bind(IControleHierarquia.class).toInstance(controleHierarquia);
		bind(IRegistrarInconsistencia.class).toInstance(registrarInconsistencia);
		bind(IControleOcorrencia.class).toInstance(controleOcorrencia);
		bind(IGerenteObrigatoriedade.class).to(GerenteObrigatoriedade.class).in(Singleton.class);
		bind(FabricaObjetosVep.class).in(Singleton.class);
	}
}
