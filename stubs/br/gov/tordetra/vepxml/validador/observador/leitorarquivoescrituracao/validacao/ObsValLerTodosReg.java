// Stand-in for the outside framework (not available): reader observer that runs the validators of type VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS.
package br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;

import com.google.inject.Inject;

import java.util.Map;

public class ObsValLerTodosReg implements IObservadorLeituraRegistro {

	/** Session key of the progress of the pass, in percent (Integer). */
	private static final String CHAVE_PROGRESSO = "progressoValidacao";

	protected IControleHierarquia controleHierarquia;

	@Inject
	protected DescritorEscrituracao descritor;

	@Inject
	protected SessaoVep sessao;

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	/** Number of validators the pass runs, counted before it starts. */
	protected long quantidadeTotalValidacoes;

	private boolean ativo = true;

	public void registroLido(Registro registro) throws ExcecaoValidacao {
		throw new UnsupportedOperationException("The framework's own pass needs the validator engine.");
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * Walks the descriptor hierarchy and runs the validators.
	 */
	public void invocaValidadores() throws ExcecaoValidacao {
		throw new UnsupportedOperationException("The framework's own pass needs the validator engine.");
	}

	/**
	 * An inactive observer is no longer notified.
	 */
	protected void ativarObservador(boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Stores done / quantidadeTotalValidacoes in the session, as a percentage.
	 */
	protected void atualizaProgressoSessao(long quantidadeExecutada) {
		int percentual = (quantidadeTotalValidacoes == 0) ? 0 : (int) (quantidadeExecutada * 100 / quantidadeTotalValidacoes);
		this.sessao.putObjetoNaSessao(CHAVE_PROGRESSO, Integer.valueOf(percentual));
	}
}
