/*
 * Keeps a session map under Cnpjs0140 from each non-empty CNPJ value to how many times it
 * occurred. Nothing here ever clears the map.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.HashMap;

public class SessaoCnpjs0140 extends ValidadorAbstrato implements IGravadorSessao {

	@SuppressWarnings("unchecked")
	public void gravarDadosNaSessao(Registro registro) {
		
		HashMap<String, Long> cnpjs = (HashMap<String, Long>) sessao.getObjetoNaSessao("Cnpjs0140");
		if (cnpjs == null) {
			cnpjs = new HashMap<String, Long>();
		}
		
		// The field is dereferenced without a null check, so every record passed here must have a
		// CNPJ field.
		String cnpj = registro.getCampo("CNPJ").getValor();
		if (Campo.verificaVazio(cnpj)) {
			return;
		}

		Long qtd = cnpjs.get(cnpj);
		if (qtd == null) {
			qtd = new Long(0);
		}
		qtd++;
		cnpjs.put(cnpj, qtd);
		sessao.putObjetoNaSessao("Cnpjs0140", cnpjs);
	}

}
