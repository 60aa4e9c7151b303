package br.gov.tordetra.sped.piscofinspva.infra.mensagem;

import br.gov.tordetra.comum.excecao.ExcecaoArquivoMensagem;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.vepxml.nucleo.mensagem.ProvedorMensagensPropertiesVep;

/**
 * Messages of the application itself (not validation messages). The constant name is the key of
 * the text in the properties resource.
 */
public enum MensagensSistema {

	MSG_REFAZER_TABELAS_ITENS;

	private static ProvedorMensagensPropertiesVep props;

	private static ProvedorMensagensPropertiesVep getProvedorMensagensProperties() {
		try {
			if (props == null) {
				props = new ProvedorMensagensPropertiesVep("/descritor/comum/mensagens/sistema.prop");
			}
		} catch (ExcecaoArquivoMensagem e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		return props;
	}

	public String getMensagem() {
		return getProvedorMensagensProperties().getMensagem(this.toString());
	}
}
