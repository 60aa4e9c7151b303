/*
 * Applies the same report-and-delete rule as RegraContribuicaoNaoDeveExistir but on the
 * RegraApuracaoContribuicao4004V1Abstrata base, and takes the contribution codes from the
 * ApuracaoContribuicao4004V1 instance rather than the static ApuracaoContribuicao map. Both entry
 * points, validarRegistro and gerarRegistro, first store that instance in apuracaoContribuicao,
 * because getListaCodCont reads that field. executarPesquisa picks PIS or COFINS, then
 * getParametros builds a single parameter list for the 1003 V1 query that includes FILHO and
 * IGUAL_DIFERENTE. The register/field pairs add I100 to those used by the 3001 V1 rule.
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

public class RegraContribuicaoNaoDeveExistir4004V1 extends
        RegraApuracaoContribuicao4004V1Abstrata implements
        IValidadorAoTerminarLeituraDeTodosRegistros,
		IGeradorRegistrosFaltantes {

    /**
     * Resolves the instance on every call, so each run uses whatever
     * ApuracaoContribuicao4004V1.getInstance returns at that moment.
     */
    @Override
    protected void obtemApuracaoContribuicao() {
        apuracaoContribuicao = ApuracaoContribuicao4004V1.getInstance();
    }

	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // Must run before getListaCodCont, which reads the field set here.
        obtemApuracaoContribuicao();

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		try {
			// When the parent type has no register, no query runs and the list is returned empty.
			if (!existeM200M600(metadadosRegistro)) {
				return inconsistencias;
			}

			for (String codCont : getListaCodCont()) {
				IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCont);

				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(metadadosRegistro, registro));
				}

				// Closed once per code, after all of that code's matches have been turned into
				// errors.
				registros.fechar();

			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * Any single register of the parent type, fetched with an empty filter, makes this true. A
	 * corrupted register is printed and leaves the initial true in place.
	 */
	private boolean existeM200M600(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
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

	public IIteradorRegistro executarPesquisa(
			final MetadadosRegistro metadadosRegistro, String codCont) throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// Register M210 selects PIS and any other id selects COFINS; this runs before
		// getParametros so that the PC value matches.
		setPisCofins(metadadosRegistro.getId().equals("M210") ? PIS : COFINS);

		return registroDAO.executarPesquisa(metadadosRegistro, getQuery(),
				getParametros(codCont, metadadosRegistro));
	}

	protected List<ParametroCampoValor> getParametros(String codCont, MetadadosRegistro metadadosRegistro) {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("PC", getPisCofins()));
		parametros.add(new ParametroCampoValor("COD_CONT", codCont));
		parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(codCont, metadadosRegistro.getId())));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistros(codCont)));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCont)));
		// Filled from getCondicaoF200, which returns null here; subclasses can override it to
		// supply a value per code.
		parametros.add(new ParametroCampoValor("IGUAL_DIFERENTE", getCondicaoF200(codCont)));
		
		// M610 joins M620 as its child; every other register joins M220.
		String filho = "M220";

		if (metadadosRegistro.getId().equals("M610"))
			filho = "M620";

		parametros.add(new ParametroCampoValor("FILHO", filho));
		return parametros;
	}
	
	
	protected String getCondicaoF200(String codCont) {
		return null;
	}

	protected String getQuery() {
		// Shares the query name of the 1003 V1 rule, with the extra IGUAL_DIFERENTE parameter
		// passed along.
		return EnumQueries.REGRA_CONTRIBUICAO_NAO_DEVE_EXISTIR_1003_V1.name();
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro)
			throws ExcecaoAcessoPersistencia {
        // Loads the instance here too, so the code list is available even when validarRegistro has
        // not run.
        obtemApuracaoContribuicao();

		// No parent check is made here; each code's matches are removed as the iterator yields
		// them, and the iterator is closed afterwards.
		for (String codCont : getListaCodCont()) {
			IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCont);
			for (Registro registro : registros)
				persistencia.getRegistroDAO().remover(registro);
			registros.fechar();
		}

	}

	/**
	 * One error per matched register, anchored on its first field, with the register id as the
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
		return apuracaoContribuicao.getApuracao().keySet();
	}

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		// Codes 04 and 54 compare only F200's VL_TOT_REC; all other codes compare seventeen pairs,
		// the last being I100's VL_REC_FIN.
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
			referencias.add(new ParametroCampoValor("F500", "VL_REC_CAIXA"));
			referencias.add(new ParametroCampoValor("F510", "VL_REC_CAIXA"));
			referencias.add(new ParametroCampoValor("F550", "VL_REC_COMP"));
			referencias.add(new ParametroCampoValor("F560", "VL_REC_COMP"));
			referencias.add(new ParametroCampoValor("I100", "VL_REC_FIN"));
			
		}
		return referencias;
	}

	@Override
	protected String getF100AliqTabela() {
		return "";
	}

}
