/*
 * Reports, and on request deletes, registers of the validated type that a named database query
 * finds for each contribution code kept by ApuracaoContribuicao, and runs only after every
 * register of the file has been read. validarRegistro first checks that the parent type holds at
 * least one register. For each code it then calls executarPesquisa, which sets the PIS or COFINS
 * selector and builds the query parameters, and it turns every returned register into one error.
 * gerarRegistro runs the same query for each code and removes whatever it returns. Subclasses
 * change the result by overriding getQuery, getParametros and getListaRegistroCampo.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class RegraContribuicaoNaoDeveExistir extends
		RegraApuracaoContribuicaoAbstrata implements
		IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorRegistrosFaltantes {
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// Returned empty when the parent has no register or when no code yields a match.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		try {
			// Without a parent register there is nothing to compare, so no query runs.
			if (!existeM200M600(metadadosRegistro)) {
				return inconsistencias;
			}

			// Each code gets its own query, so a register matched under two codes is reported
			// twice.
			for (String codCont : getListaCodCont()) {
				IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCont);

				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(metadadosRegistro, registro));
				}

				// The iterator is closed before the next code's query opens another.
				registros.fechar();

			}
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure surfaces as a validation failure, and the errors gathered so
			// far are discarded.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * Fetches the first register of the parent type with an empty filter, so any single parent
	 * register makes this true.
	 */
	private boolean existeM200M600(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// This starts as true, so a corrupted parent counts as "exists" and the check still runs.
		boolean existeM200M600 = true;

		try {
			MetadadosRegistro metadadosM200M600 = metadadosRegistro
					.getMetadadosRegistroPai();

			Registro registroM200M600 = persistencia.getRegistroDAO()
					.selecionarPrimeiroRegistro(metadadosM200M600,
							new ArrayList<ParametroCampoValor>());

			if (registroM200M600 == null)
				existeM200M600 = false;
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}

		return existeM200M600;
	}

	/**
	 * Order matters here: the PIS/COFINS selector is set before getParametros reads it back
	 * through getPisCofins. Register id M210 selects PIS and every other id selects COFINS; for
	 * example, M610 gives COFINS.
	 */
	public IIteradorRegistro executarPesquisa(
			final MetadadosRegistro metadadosRegistro, String codCont) throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		setPisCofins(metadadosRegistro.getId().equals("M210") ? PIS : COFINS);

		return registroDAO.executarPesquisa(metadadosRegistro, getQuery(),
				getParametros(codCont, metadadosRegistro));
	}

	/**
	 * Builds six named values for the query. JOIN_REG, REGISTROS and CONDICOES come from inherited
	 * methods that take the code, so their content changes from code to code.
	 */
	protected List<ParametroCampoValor> getParametros(String codCont, MetadadosRegistro metadadosRegistro) {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("PC", getPisCofins()));
		parametros.add(new ParametroCampoValor("COD_CONT", codCont));
		parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(codCont, metadadosRegistro.getId())));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistros(codCont)));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCont)));
		return parametros;
	}

	protected String getQuery() {
		return EnumQueries.REGRA_CONTRIBUICAO_NAO_DEVE_EXISTIR.name();
	}

	/**
	 * Unlike validarRegistro, this makes no parent check first. The finally block closes each
	 * code's iterator even if a removal throws.
	 */
	public void gerarRegistro(MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia {
		
		for (String codCont : ApuracaoContribuicao.getApuracao().keySet()) {
			IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCont);
			try {
				for (Registro registro : registros)
					persistencia.getRegistroDAO().remover(registro);
			} finally {
				registros.fechar();
			}
		}

	}

	/**
	 * The error points at the register's first field and carries the register id as its only
	 * message argument.
	 */
	public Inconsistencia getInconsistencia(
			MetadadosRegistro metadadosRegistro, Registro registro) {
		String idMsg = MensagensValidador.MSG_CONTRIBUICAO_NAO_DEVE_EXISTIR
				.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				registro.getCampo(0), null,
				Arrays.asList(metadadosRegistro.getId()));
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	protected Set<String> getListaCodCont() {
		return ApuracaoContribuicao.getApuracao().keySet();
	}

	/**
	 * Codes 04 and 54 compare only F200's VL_TOT_REC; every other code uses the twelve
	 * register/field pairs below.
	 */
	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		if (codCont.equals("04") || codCont.equals("54")){
			referencias.add(new ParametroCampoValor("F200", "VL_TOT_REC"));
		} else {
			referencias.add(new ParametroCampoValor("A100", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C100", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C180", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C380", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C405", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C490", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("C600", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("D200", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("D300", "VL_DOC"));
			referencias.add(new ParametroCampoValor("D350", "VL_BRT"));
			referencias.add(new ParametroCampoValor("D600", "VL_ITEM"));
			referencias.add(new ParametroCampoValor("F100", "VL_OPER"));
		}
		return referencias;
	}

	@Override
	protected String getF100AliqTabela() {
		return "";
	}
}
