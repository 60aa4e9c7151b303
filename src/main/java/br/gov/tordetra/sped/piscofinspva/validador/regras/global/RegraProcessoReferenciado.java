/*
 * Reports an error on NUM_PROC for each record that the REGRA_PROCESSO_REFERENCIADO query returns
 * for a given child record type. validarRegistro binds only FILHO, the id of the metadata it
 * receives, and runs the query through the inherited DAO. It turns every returned row into one
 * inconsistency via getInconsistencia. Which records fail is decided entirely by the query.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraProcessoReferenciado extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosFilho) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// FILHO is the only parameter; no parent or grandparent ids are bound.
		parametros.add(new ParametroCampoValor("FILHO", metadadosFilho.getId()));

		try {
			// Each returned row is reported as it is, with no further check here; with no rows the
			// list comes back empty.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosFilho, EnumQueries.REGRA_PROCESSO_REFERENCIADO.toString(), parametros);
			for (Registro r : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(r));
			}
			// Released once every row has been read.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures surface as ExcecaoValidacao.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
	
	/**
	 * Ties the error to the record's NUM_PROC field and passes no extra message arguments.
	 */
	public Inconsistencia getInconsistencia(Registro r) {
		String idMsg = MensagensValidador.MSG_PROCESSO_REFERENCIADO.name();
		Campo c = r.getCampo("NUM_PROC");
		return FabricaInconsistencia.getSingleton()
				.getErro(
						idMsg,
						r,
						c,
						null
						);
	}

	/**
	 * Returns null, naming no extra fields for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
