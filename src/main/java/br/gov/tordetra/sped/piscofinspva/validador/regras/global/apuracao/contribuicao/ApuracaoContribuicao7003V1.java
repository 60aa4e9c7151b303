/*
 * Extends the 4004 condition builder with a query that selects items for a contribution code key.
 * It fills the SELECT_ITENS template with the column choice, the PIS/COFINS tag, an equality
 * operator chosen by key, and the OR-joined conditions from getCondicoes. The two public entry
 * points differ only in selecting the ID column or all columns.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class ApuracaoContribuicao7003V1 extends ApuracaoContribuicao4004V1 {

	/**
	 * A separate singleton from the parent's, so ApuracaoContribuicao4004V1.getInstance and this
	 * getInstance return different objects.
	 */
	private static ApuracaoContribuicao7003V1 instancia;
	
	protected ApuracaoContribuicao7003V1() {
		super();
	}

	public static ApuracaoContribuicao7003V1 getInstance() {
		if (instancia == null) {
			instancia = new ApuracaoContribuicao7003V1();
		}
		return instancia;
	}
	
	public String getCondicaoF200(String codCont) {
		// Keys 04 and 54 give "=", and every other key gives "!="; a null key throws
		// NullPointerException.
		return !(codCont.equals("04") || codCont.equals("54")) ? "!=" : "=";
	}

	public String getSelectIdItens(String codCont, String pisCofins, IPersistencia persistencia) {
		return getSelectItens(codCont, pisCofins, persistencia, true);
	}

	public String getSelectItens(String codCont, String pisCofins, IPersistencia persistencia) {
		return getSelectItens(codCont, pisCofins, persistencia, false);
	}

	protected String getSelectItens(String codCont, String pisCofins, IPersistencia persistencia, boolean somenteId) {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// "ID" or "*" goes into the template as text, selecting only identifiers or full rows.
		parametros.add(new ParametroCampoValor("ID_OU_TUDO", somenteId ? "ID" : "*"));
		parametros.add(new ParametroCampoValor("PC", pisCofins));
		parametros.add(new ParametroCampoValor("IGUAL_DIFERENTE", getCondicaoF200(codCont)));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCont, pisCofins, persistencia)));
		return persistencia.getRegistroDAO().getSql(EnumQueries.SELECT_ITENS.name(), parametros);
	}
}
