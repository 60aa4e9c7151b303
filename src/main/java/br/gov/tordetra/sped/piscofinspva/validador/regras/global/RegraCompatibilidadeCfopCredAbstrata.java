/*
 * Reports as warnings the records that a stored query flags for a CFOP and credit CST mismatch.
 * Each subclass chooses the CST field. validarRegistro runs the query with the record type and the
 * CST field name. It then turns each returned record into a warning through getInconsistencia,
 * which points at that same CST field. The two subclasses differ only in the field name they
 * return, CST_PIS or CST_COFINS.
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

/**
 * Regra genérica de compatibilidade entre CFOP e CST de crédito; a subclasse informa o campo CST.
 */
public abstract class RegraCompatibilidadeCfopCredAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// Gets one warning per record the query returns, and stays empty when the query returns
		// nothing.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		// The query receives the field name itself rather than a field value, so one query serves
		// both the PIS and the COFINS subclass.
		parametros.add(new ParametroCampoValor("CST", getCampoCst()));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// Every record this query returns is reported, and no further check is made here.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPATIBILIDADE_CFOP_CRED.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the error is passed on to the caller instead of returning
			// an incomplete list of warnings.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias; 
	}
	
	/**
	 * Must return the name of the CST field. The name is used both as a query parameter and to
	 * pick the field the warning points at, so the two uses always agree.
	 */
	protected abstract String getCampoCst();
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPATIBILIDADE_CFOP_CRED.name();
		Campo campo = registro.getCampo(getCampoCst());
		// Built as a warning through getAdvertencia, not as an error, with null as the last
		// argument.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	/**
	 * Método não utilizado para esse validador
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
