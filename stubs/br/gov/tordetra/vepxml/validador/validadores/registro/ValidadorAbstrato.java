// Stand-in for the outside framework (not available): base of every rule, holding the collaborators the framework injects.
package br.gov.tordetra.vepxml.validador.validadores.registro;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import com.google.inject.Inject;

/**
 * Rules are created through FabricaObjetosVep, which fills these fields before the hooks run.
 * controleOcorrencia is only bound in the import pass.
 */
public abstract class ValidadorAbstrato {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	@Inject(optional = true)
	protected IControleOcorrencia controleOcorrencia;

	/**
	 * Rules that report through this form supply their own message; there is no default one.
	 */
	public Inconsistencia getInconsistencia(Registro registro, EnumTipoInconsistencia tipoInconsistencia, String valorEsperado) {
		throw new UnsupportedOperationException(getClass().getName() + " does not build its inconsistency.");
	}

	/**
	 * Query hook of the rules that search one code at a time; rules that use it supply the query.
	 */
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String codigo) throws ExcecaoAcessoPersistencia {
		throw new UnsupportedOperationException(getClass().getName() + " does not define a search by code.");
	}
}
