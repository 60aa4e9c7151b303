/*
 * Refreshes the session's Estabelecimento like its parent, but repeats the lookup only when the
 * session holds none or one with a different CNPJ. It never inserts into the temporary table.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.sped.piscofinspva.validador.constante.Estabelecimento;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class SessaoEstabelecimentoBloco1 extends SessaoEstabelecimento {

	@Override
	public void gravarDadosNaSessao(Registro registro) {
		if (registro.getCampo("CNPJ") != null) {
			
			String cnpj = (registro.getCampo("CNPJ")).getValor();

			Estabelecimento estabelecimentoSessaoAtual = (Estabelecimento) sessao.getObjetoNaSessao("Estabelecimento");
			// Consecutive records with the same CNPJ reuse the cached establishment and skip the
			// six queries.
			if (estabelecimentoSessaoAtual == null || estabelecimentoSessaoAtual.getRegistro() == null || !estabelecimentoSessaoAtual.getRegistro().getCampo("CNPJ").getValor().equals(cnpj)) {
				sessao.putObjetoNaSessao("Estabelecimento", getEstabelecimento(cnpj));
			}
		}
	}
	
}
