package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaExterna;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.Arrays;

/**
 * Consumption classes (COD_CONS), by document model: the model is read from the session key
 * "Modelo". The fifth column of the table lists the models of each class, comma-separated.
 */
public class TabelaConsumo extends TabelaExterna {

	@Inject
	protected SessaoVep sessao;

	/**
	 * Whether a class with the code exists for the model in the session (for any model when none
	 * is there).
	 */
	@Override
	public boolean existe(String codigo) throws ExcecaoAcessoPersistencia {
		String modelo = (sessao == null) ? null : (String) sessao.getObjetoNaSessao("Modelo");
		for (ItemTabelaExterna item : getItens()) {
			if (item.getCodigo().equals(codigo) && (modelo == null || Arrays.asList(item.getColuna(4).split(",")).contains(modelo))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getCodigoMensagem() {
		return MensagensValidador.MSG_EXISTE_COD_CONS.name();
	}
}
