/*
 * Specializes the credit item selection for this 7003 V1 variant. It swaps in its own enum names
 * for the non-PF and NCM group checks, fixes the register list per tax and builds the item query
 * from four named parameters. A single instance is created on the first getInstance call.
 * getSelectIdItens and getSelectItens differ only in whether the query selects ID or every column.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class ApuracaoCredito7003V1 extends ApuracaoCredito3001V1 {

	private static ApuracaoCredito7003V1 instancia;
	
	protected ApuracaoCredito7003V1() {}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ApuracaoCredito7003V1 getInstance() {
		if(instancia == null) {
			instancia = new ApuracaoCredito7003V1();
		}
		return instancia;
	}
	
	@Override
	public String getCredNaoPf() {
		return EnumApuracao.CRED_NAO_PF_7003_V1.name();
	}
	
	@Override
	public String getCredNcmGrupoNao7() {
		return EnumApuracao.CRED_NCM_GRUPO_NAO7_7003_V1.name();
	}
	
	@Override
	public String getCredNcmGrupo7() {
		return EnumApuracao.CRED_NCM_GRUPO_7_7003_V1.name();
	}
	
	@Override
	public String getRegistros(String pisCofins) {
		// PIS is inherited. A null pisCofins throws NullPointerException here. Any other value
		// selects the second list, which swaps C501, D101, D501 and C191 for C505, D105, D505 and
		// C195.
		if(pisCofins.equals(PIS)) {
			return "'A170','C170','C396','C501','D101','D501','F100','C191','F120','F130','F150'";
		}else {
			return "'A170','C170','C396','C505','D105','D505','F100','C195','F120','F130','F150'";
		}
	}
	public String getSelectIdItens(String codCred, String pisCofins, IPersistencia persistencia) {
		return getSelectItens(codCred, pisCofins, persistencia, true);
	}
	@Override
	public String getSelectItens(String codCred, String pisCofins, IPersistencia persistencia) {
		return getSelectItens(codCred, pisCofins, persistencia, false);
	}
	/**
	 * Both public selectors route here. REGISTROS and CONDICOES come from getRegistros and the
	 * inherited getCondicoes and fill the named query SELECT_ITENS_CRED.
	 */
	protected String getSelectItens(String codCred, String pisCofins, IPersistencia persistencia, boolean somenteId) {

		List<ParametroCampoValor> parametros = new ArrayList();
		parametros.add(new ParametroCampoValor("ID_OU_TUDO", somenteId ?"ID" : "*"));
		parametros.add(new ParametroCampoValor("PC", pisCofins));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistros(pisCofins)));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCred, pisCofins, persistencia)));
		return persistencia.getRegistroDAO().getSql(EnumQueries.SELECT_ITENS_CRED.name(), parametros);
	
	}
}
