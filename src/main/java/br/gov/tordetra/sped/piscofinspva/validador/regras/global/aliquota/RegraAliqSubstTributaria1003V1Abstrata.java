/*
 * Runs version 1 of the substitution-tax rate check as a validator. validarRegistro builds a
 * parameter list from the three-table join, the UtilValidador fragments and the subclass names,
 * then runs the REGRA_ALIQ_SUBST_TRIBUTARIA_1003_V1 query. It turns each row returned into an
 * error through getInconsistencia. Subclasses supply the rate field and the tax name, which feed
 * the join, the ALIQ and CST parameters, and the field the error points at.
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
 * 1003 Regra – Alíquota de PIS/COFINS da substituição tributária – Versão 1
 */
public abstract class RegraAliqSubstTributaria1003V1Abstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Name of the record field that holds the rate. It is used as the ALIQ parameter, in every
	 * join fragment, and as the field the error is attached to.
	 */
	protected abstract String getNomeCampo();

	/**
	 * Tax name, e.g. PIS. It is prefixed with ALIQ_ for the table columns and with CST_ for the
	 * CST parameter.
	 */
	protected abstract String getPisCofins();

	/**
	 * Query id passed to executarPesquisa; subclasses may override it.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_ALIQ_SUBST_TRIBUTARIA_1003_V1.name();
	}

	/**
	 * Chains the NCM_ALIQ_ST, NCM_ALIQ_MONO_UNID and NCM_ALIQ_MONO_DIFER fragments with single
	 * spaces. For tax COFINS, the middle fragment targets ALIQ_COFINS_QUANT and the other two
	 * target ALIQ_COFINS.
	 */
	protected String getJoinTabelasAliq() {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_ST"));
		parametros.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", "ALIQ_" + getPisCofins()));
		StringBuilder sql1 = new StringBuilder(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));
		sql1.append(" ");

		parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_UNID"));
		parametros.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", "ALIQ_" + getPisCofins() + "_QUANT"));
		sql1.append(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));
		sql1.append(" ");

		parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_DIFER"));
		parametros.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		parametros.add(new ParametroCampoValor("ALIQ_TABELA", "ALIQ_" + getPisCofins()));
		sql1.append(persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));

		return sql1.toString();
	}

	/**
	 * Returns one inconsistency for each row the query yields. An empty result gives an empty
	 * list, and persistence failures surface as ExcecaoValidacao.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// These fragments come from UtilValidador for the given record type and are resolved again
		// on each call.
		parametros.add(new ParametroCampoValor("INTERMEDIARIO_C400", UtilValidador.getIntermediarioC400(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("JOIN_PAI_ALIQ", UtilValidador.getJoinPaiAliq(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		// The join text is rebuilt on each call from the subclass field and tax names.
		parametros.add(new ParametroCampoValor("JOIN_TABELAS_ALIQ", getJoinTabelasAliq()));
		parametros.add(new ParametroCampoValor("PROC_REF", UtilValidador.getProcRef(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("PROC_REF_NULL", UtilValidador.getProcRefNull(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		// The CST column is derived from the tax name, e.g. PIS gives CST_PIS.
		parametros.add(new ParametroCampoValor("CST", "CST_" + getPisCofins()));

		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			for (Registro registro : registros) {
				// Every returned row is reported, because the query alone decides which records
				// break the rule.
				inconsistencias.add(getInconsistencia(registro));
			}

			// The iterator is closed only after the loop has consumed every row.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Wraps the persistence exception so callers only have to handle validation
			// exceptions.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;

	}

	/**
	 * Always builds an error, never a warning, tied to the record's rate field, with null as the
	 * last argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem().name();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Message id that getInconsistencia reads through name(); subclasses may override it.
	 */
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_ALIQ_SUBST_TRIBUTARIA;
	}

	/**
	 * Returns null rather than an empty array.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
