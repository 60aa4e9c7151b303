/*
 * Checks that child records of the validated type are numbered in sequence under each parent,
 * reporting one error per record returned by the named query REGRA_NUM_ITEM_SEQ. The query runs
 * against the parent's metadata, with the parent id bound as "PAI" and the child id as "FILHO". A
 * third parameter, "REGRA_NUM_ITEM_SEQ_NFE_EMISSAO_PROPRIA", carries an SQL fragment fetched by
 * name only when the parent type declares a COD_MOD field. Otherwise it carries an empty string.
 * Each error is raised on the returned parent and names the child type.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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
import java.util.Arrays;
import java.util.List;

/**
 * Classe validadora usada para verificar se o campo NUM_ITEM dos registros filhos
 * de cada registro pai segue a sequência correta.
 */
public class RegraNumItemSeq extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		
		// The validated type must have a parent: getMetadadosRegistroPai() is dereferenced here
		// and below without a null check.
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("FILHO", metadadosRegistro.getId()));
		// Starts empty, so parents without COD_MOD bind an empty fragment and the main query runs
		// without the extra condition.
		String nfeEmissaoPropria = "";
		if((metadadosRegistro.getMetadadosRegistroPai().getMetadadosCampo("COD_MOD") != null)){
			// Only the "PAI" parameter is used to build the fragment, hence the single-element
			// list taken from index 0.
			nfeEmissaoPropria = registroDAO.getSql("REGRA_NUM_ITEM_SEQ_NFE_EMISSAO_PROPRIA", Arrays.asList(parametros.get(0)));
		}
		// Added in both branches, so the main query always finds this parameter name, whether or
		// not a fragment was built.
		parametros.add(new ParametroCampoValor("REGRA_NUM_ITEM_SEQ_NFE_EMISSAO_PROPRIA", nfeEmissaoPropria));
		
		try {
			// Despite the variable name, the rows come from the parent type's metadata, so each
			// one is a parent record.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), EnumQueries.REGRA_NUM_ITEM_SEQ.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro, metadadosRegistro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro, MetadadosRegistro metadadosRegistro) {
		String idMsg = MensagensValidador.MSG_NUM_ITEM_SEQ.name();
		// getErroPai raises the error on the parent record and passes the child type's id, so the
		// message names the child whose numbering failed.
		return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, metadadosRegistro.getId());
	}
	
	/**
	 * Returns null, so no extra field names are added to the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
