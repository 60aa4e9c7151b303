/*
 * Reports one error for each record that a named query returns for a given record type, checking
 * its PIS or COFINS rate after all records have been read. validarRegistro fills the query's
 * placeholders with the record id, fragments from UtilValidador, a CST column built from
 * getPisCofins, the rate column from getNomeCampo, and a join from getJoinTabelasAliq that links
 * three NCM rate tables. Subclasses supply getPisCofins and getNomeCampo. They may also replace
 * the query name and the message through getQuery and getMensagem, which are called again on every
 * run instead of being stored.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.util.UtilValidador;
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
 * Subclasses must keep getPisCofins and getNomeCampo consistent, such as "COFINS" with
 * "ALIQ_COFINS", because column names are built from each of them separately.
 */
public abstract class RegraAliqSubstTributaria4004V1Abstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	/** Retorna PIS ou COFINS */
	protected abstract String getPisCofins();
	
	/**
	 * Returns a query name that is handed to executarPesquisa, not SQL text; the 7001 subclass
	 * overrides it.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_ALIQ_SUBST_TRIBUTARIA_4004_V1.name();
	}

	/**
	 * Builds three JOIN_TABELA_ALIQ fragments, one for each NCM table, separated by single spaces.
	 * For "PIS" with "ALIQ_PIS", NCM_ALIQ_ST and NCM_ALIQ_MONO_DIFER are joined on ALIQ_PIS and
	 * NCM_ALIQ_MONO_UNID is joined on ALIQ_PIS_QUANT.
	 */
	protected String getJoinTabelasAliq() {
		List<ParametroCampoValor> paramNcmAliqSt = new ArrayList<ParametroCampoValor>();
		paramNcmAliqSt.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_ST"));
		paramNcmAliqSt.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		paramNcmAliqSt.add(new ParametroCampoValor("ALIQ_TABELA", "ALIQ_"+getPisCofins()));

		StringBuilder sqlJoinAliq = new StringBuilder(
				persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), paramNcmAliqSt));
		// The space keeps the end of one fragment from running into the start of the next.
		sqlJoinAliq.append(" ");

		List<ParametroCampoValor> paramNcmAliqMonoUnid = new ArrayList<ParametroCampoValor>();
		paramNcmAliqMonoUnid.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_UNID"));
		paramNcmAliqMonoUnid.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		paramNcmAliqMonoUnid.add(new ParametroCampoValor("ALIQ_TABELA", "ALIQ_"+getPisCofins()+"_QUANT"));

		sqlJoinAliq.append(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), paramNcmAliqMonoUnid));
		sqlJoinAliq.append(" ");

		List<ParametroCampoValor> paramNcmAliqMonoDiferenciada = new ArrayList<ParametroCampoValor>();
		paramNcmAliqMonoDiferenciada.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_DIFER"));
		paramNcmAliqMonoDiferenciada.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		paramNcmAliqMonoDiferenciada.add(new ParametroCampoValor("ALIQ_TABELA", "ALIQ_"+getPisCofins()));

		sqlJoinAliq.append(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), paramNcmAliqMonoDiferenciada));

		return sqlJoinAliq.toString();
	}

	/**
	 * Adds one inconsistency per returned row, in iteration order, so an empty result gives an
	 * empty list. Persistence failures are rethrown wrapped in ExcecaoValidacao.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		parametros.add(new ParametroCampoValor("INTERMEDIARIO_C400", 
				UtilValidador.getIntermediarioC400(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("JOIN_PAI_ALIQ", UtilValidador.getJoinPaiAliq(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		
		// The join is rebuilt on each call, so it always follows the current getPisCofins and
		// getNomeCampo.
		parametros.add(new ParametroCampoValor("JOIN_TABELAS_ALIQ", getJoinTabelasAliq()));
		
		parametros.add(new ParametroCampoValor("PROC_REF", UtilValidador.getProcRef(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("PROC_REF_NULL", UtilValidador.getProcRefNull(metadadosRegistro, persistencia)));
		
		parametros.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		// The CST column comes from the tax prefix, so "PIS" gives CST_PIS.
		parametros.add(new ParametroCampoValor("CST", "CST_"+getPisCofins()));

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * Creates an error from the message's enum name and the row's rate field, so each row must
	 * carry a field named by getNomeCampo.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem().name();

		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Can be overridden; the 7001 subclass returns its own message.
	 */
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_ALIQ_SUBST_TRIBUTARIA_4004_V2;
	}

	protected abstract String getNomeCampo();
	
	/**
	 * No additional fields are supplied for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
