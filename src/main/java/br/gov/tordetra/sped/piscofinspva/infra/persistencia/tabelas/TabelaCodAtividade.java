package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaExterna;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.util.Date;
import java.util.Map;

/**
 * Activity codes. The parameter "dataValidaCodigos" names the session key holding the date at
 * which the codes must be valid. The rules parametrize the singleton while the fields use the
 * instances of the object factory (which get the session), so the key is kept for all instances.
 */
public class TabelaCodAtividade extends TabelaExterna {

	private static TabelaCodAtividade singleton;

	private static String chaveDataValidaCodigos;

	@Inject
	protected SessaoVep sessao;

	public static synchronized TabelaCodAtividade getSingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new TabelaCodAtividade();
		}
		return singleton;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		super.parametrizar(parametros);
		chaveDataValidaCodigos = (String) parametros.get("dataValidaCodigos");
	}

	/**
	 * The first item with the code valid at the date in the session (any item when there is no
	 * date), or null.
	 */
	@Override
	public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia {
		Date data = (sessao == null || chaveDataValidaCodigos == null) ? null : (Date) sessao.getObjetoNaSessao(chaveDataValidaCodigos);
		for (ItemTabelaExterna item : getItens()) {
			if (item.getCodigo().equals(codigo) && (data == null || item.isValidoEm(data))) {
				return item;
			}
		}
		return null;
	}

	@Override
	public String getCodigoMensagem() {
		return MensagensValidador.MSG_VALORES_VALIDOS.name();
	}
}
