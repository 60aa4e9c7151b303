/*
 * Template for rules about the A120 record. Subclasses supply a message id, the name of a CST
 * field and the name of a tax value field. validarRegistro binds those names as "CST" and "VL_IMP"
 * to the named query REGRA_OBRIGATORIO_A120, run after all records are read against the validated
 * type. Each record the query returns becomes one warning built with the subclass's message id.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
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
import java.util.List;

/**
 * Classe validadora usada para verificar a existencia do registro A120,
 * a partir dos campos de CST e de valor de imposto informados pelas subclasses.
 */
public abstract class RegraObrigatorioA120Abstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	
	/**
	 * Message id used for every warning this rule raises.
	 */
	protected abstract String getIdMsgValidador();
	
	/**
	 * Name of the CST field, bound to the query as "CST".
	 */
	protected abstract String getCampoCst();
	
	/**
	 * Name of the tax value field, bound to the query as "VL_IMP".
	 */
	protected abstract String getCampoVlImp();
	
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		try {
			
			// Field names, not field values, are bound, so one query serves every subclass by
			// switching which columns it reads.
			parametros.add(new ParametroCampoValor("CST", this.getCampoCst()));
			parametros.add(new ParametroCampoValor("VL_IMP", this.getCampoVlImp()));
			
			IIteradorRegistro registros = registroDAO.executarPesquisa(
					metadadosRegistro, 
					EnumQueries.REGRA_OBRIGATORIO_A120.toString(), 
					parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are rethrown as ExcecaoValidacao, so callers handle a single
			// exception type.
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		// The warning is keyed by the returned record's own id and its own metadata id, not by the
		// metadata passed to validarRegistro.
		return FabricaInconsistencia.getSingleton().getAdvertencia(this.getIdMsgValidador(), registro.getId(), registro.getMetadadosRegistro().getId());
	}
}
