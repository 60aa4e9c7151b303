// Stand-in for the outside framework (not available): reader observer that runs the validators of type VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS.
package br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.IControleHierarquia;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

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

	@Inject
	private IRegistrarInconsistencia registrarInconsistencia;

	private boolean ativo = true;

	/**
	 * Real records are ignored; the end of reading (isRegistro() false) runs the pass once.
	 */
	public void registroLido(Registro registro) throws ExcecaoValidacao {
		if (registro.isRegistro()) {
			return;
		}
		ativarObservador(false);
		controleHierarquia = new ControleHierarquia(descritor);
		invocaValidadores();
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * Walks the descriptor hierarchy and runs the validators.
	 */
	public void invocaValidadores() throws ExcecaoValidacao {
		MetadadosRegistro metadadosRegistro;
		while ((metadadosRegistro = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {
			for (MetadadosValidador metadadosValidador : metadadosRegistro.getMetadadosValidadores()) {
				if (metadadosValidador.getTipoValidador() == EnumTipoValidador.VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS) {
					IValidadorAoTerminarLeituraDeTodosRegistros validador = (IValidadorAoTerminarLeituraDeTodosRegistros) fabricaObjetos.getInstancia(metadadosValidador);
					for (Inconsistencia inconsistencia : validador.validarRegistro(metadadosRegistro)) {
						registrarInconsistencia.adicionarInconsistencia(inconsistencia);
					}
				}
			}
			if (!metadadosRegistro.getMetadadosRegistros().isEmpty()) {
				controleHierarquia.empilhaParaProximaRecursao();
				invocaValidadores();
			}
		}
		controleHierarquia.desempilhaParaRecursaoAnterior();
	}

	/**
	 * An inactive observer is no longer notified.
	 */
	protected void ativarObservador(boolean ativo) {
		this.ativo = ativo;
	}

	public boolean isObservadorAtivo() {
		return ativo;
	}

	/**
	 * Stores done / quantidadeTotalValidacoes in the session, as a percentage.
	 */
	protected void atualizaProgressoSessao(long quantidadeExecutada) {
		int percentual = (quantidadeTotalValidacoes == 0) ? 0 : (int) (quantidadeExecutada * 100 / quantidadeTotalValidacoes);
		this.sessao.putObjetoNaSessao(CHAVE_PROGRESSO, Integer.valueOf(percentual));
	}
}
