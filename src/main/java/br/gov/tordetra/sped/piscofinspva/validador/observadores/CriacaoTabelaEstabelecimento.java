/*
 * Observer that, each time the reader reports a record, drops and then recreates the establishment
 * table through the persistence's record DAO. Both named queries get the same empty parameter
 * list, and any persistence failure comes out as a validation exception.
 */
package br.gov.tordetra.sped.piscofinspva.validador.observadores;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Recria a tabela de estabelecimentos ao ler o registro observado.
 */
public class CriacaoTabelaEstabelecimento implements IObservadorLeituraRegistro {

	@Inject
	protected IPersistencia persistencia;
	
	@Inject
	protected SessaoVep sessao;
	
	@Inject
	protected DescritorEscrituracao descritor;	

	/**
	 * No parameters are read.
	 */
	public void parametrizar(Map<String, Object> parametros) {
	}

	public void registroLido(Registro registro) throws ExcecaoValidacao {
		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			
			// The drop runs first so that the create which follows starts with no table in place.
			persistencia.getRegistroDAO().executarAlteracao(EnumQueries.DROP_TABLE_ESTABELECIMENTO.name(), parametros);
			
			
			persistencia.getRegistroDAO().executarAlteracao(EnumQueries.CREATE_TABLE_ESTABELECIMENTO.name(), parametros);
		} catch (ExcecaoAcessoPersistencia e) {
			// Wrapping keeps persistence errors within the validation exception that this observer
			// method declares.
			throw new ExcecaoValidacao(e);
		}
	}

}
