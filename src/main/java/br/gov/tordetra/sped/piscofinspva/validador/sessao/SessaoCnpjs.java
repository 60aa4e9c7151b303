/*
 * Counts how often each non-empty CNPJ occurs and keeps the map from CNPJ to count in the session
 * under Cnpjs. The map is cleared when a record's metadata id differs from the id last stored, so
 * counting starts over for the new record type.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.HashMap;

public class SessaoCnpjs extends ValidadorAbstrato implements IGravadorSessao {

	private static final String CNPJS = "Cnpjs";

	@SuppressWarnings("unchecked")
	public void gravarDadosNaSessao(Registro registro) {
		String ultimoIdMetaReg = (String) sessao.getObjetoNaSessao("ultimoIdMetaReg");
		if (ultimoIdMetaReg == null) {
			// On the first call there is no stored id, so the current one is taken and no reset
			// happens.
			ultimoIdMetaReg = registro.getMetadadosRegistro().getId();
		}
		String atualIdMetaReg = registro.getMetadadosRegistro().getId();
		if (!atualIdMetaReg.equals(ultimoIdMetaReg)) {
			sessao.putObjetoNaSessao(CNPJS, null);
			ultimoIdMetaReg = atualIdMetaReg;
		}

		HashMap<String, Long> cnpjs = (HashMap<String, Long>) sessao.getObjetoNaSessao(CNPJS);
		if (cnpjs == null) {
			cnpjs = new HashMap<String, Long>();
		}

		Campo campoCnpj = registro.getCampo("CNPJ");
		if (campoCnpj == null) {
			return;
		}
		String cnpj = campoCnpj.getValor();
		if (Campo.verificaVazio(cnpj)) {
			return;
		}

		// Example: CNPJs X, X, Y from records of one type give X=2 and Y=1.
		Long qtd = cnpjs.get(cnpj);
		if (qtd == null) {
			qtd = 0L;
		}
		qtd++;
		cnpjs.put(cnpj, qtd);
		sessao.putObjetoNaSessao("ultimoIdMetaReg", ultimoIdMetaReg);
		sessao.putObjetoNaSessao(CNPJS, cnpjs);
	}

}
