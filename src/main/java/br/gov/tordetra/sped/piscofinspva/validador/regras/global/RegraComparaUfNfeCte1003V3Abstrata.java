/*
 * Runs one query for the given record type and turns every row it returns into a warning on the
 * subclass's field. Subclasses supply the field name, the model codes and the message id, and may
 * override getQuery to swap the SQL. validarRegistro first builds the parameter list and renders a
 * join fragment from it. It then appends that fragment as JOIN and executes the main query with
 * the full list.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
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
 * Compara a UF dos documentos fiscais filtrados pelo código de modelo,
 * após efetuar o join com o estabelecimento ou, nos registros 1101 e 1501,
 * diretamente com o 0140.
 */
public abstract class RegraComparaUfNfeCte1003V3Abstrata extends ValidadorAbstrato 
			implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * The parent record's metadata is dereferenced without a check, so the record type must have a
	 * parent. An empty list is returned when the query yields no rows.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
				
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG",metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REG_PAI",metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		// The subclass's model codes go in as a single text value, for example "55" or "55,65".
		parametros.add(new ParametroCampoValor("VAL_COD_MOD", getValCodMod()));
		// The configured maximum number of errors is passed as text, so a limit of 100 becomes
		// "100".
		parametros.add(new ParametroCampoValor("MAX", String.valueOf(ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros())));
		
		// The join is rendered from the parameters added so far, before JOIN exists. For records
		// 1101 and 1501 the direct 0140 fragment replaces the establishment one.
		String join = registroDAO.getSql(EnumQueries.REGRA_COMPARA_UF_NFE_CTE_JOIN_IDENT_ESTAB.name() , parametros);
		if (metadadosRegistro.getId().equals("1101") || metadadosRegistro.getId().equals("1501")) {
			join = registroDAO.getSql(EnumQueries.REGRA_COMPARA_UF_NFE_CTE_JOIN_0140_DIRETO.name() , parametros);
		} 
		
		// Must be added only after the fragment is chosen, because the main query receives the
		// rendered join under this name.
		parametros.add(new ParametroCampoValor("JOIN", join));
		
		
		// A persistence failure is rethrown, so no partial result is returned.
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			
			for (Registro registro : registros) {
				// One inconsistency per row, built by getInconsistencia, which subclasses override
				// to change the severity.
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}
	
	protected abstract String getCampo();
	
	protected abstract String getValCodMod();

	protected abstract String getMensagem();

	/**
	 * Looks up the subclass's field on the returned row so the warning points at that field.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = getMensagem();
		Campo campo = registro.getCampo(getCampo());

		
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo,
				null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	protected String getQuery() {
		return EnumQueries.REGRA_COMPARA_UF_NFE_CTE_1003_V3.toString();
	}
	
}
