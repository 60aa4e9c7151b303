/*
 * Reports or deletes credit records that should not exist, one credit code at a time. For each
 * code from getListaCodCred, executarPesquisa queries the parent/child pair given by the metadata
 * (for example M100 and M105) and returns rows holding a parent id and a child id. Validation
 * turns each row into an inconsistency, and generation deletes the matching record and then
 * removes parents left without children. executarPesquisa stores the current code and PIS/COFINS
 * choice, and the reference-list overrides and preencheParametrosEspecificos read them. The
 * per-row erroM100 flag is read by getMensagem. Sessions for real-estate activity skip all of
 * this.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraCreditoNaoDeveExistir3001V1 extends RegraApuracaoCredito3001V1Abstrata implements IGeradorRegistrosFaltantes {

	/**
	 * True when the row being handled has no child id. getInconsistencia and gerarRegistro set it
	 * for each row, and getMensagem reads it, so the message always reflects the most recent row
	 * handled.
	 */
	protected boolean erroM100 = true;


	@Override
	protected void obtemApuracaoCredito() {
		// Sets the inherited apuracaoCredito, whose per-code conditions
		// preencheParametrosEspecificos reads; subclasses override this to use another singleton.
		apuracaoCredito = ApuracaoCredito3001V1.getInstance();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		// Runs on every call, so apuracaoCredito is set before any query is built.
		obtemApuracaoCredito();
		
		List<Inconsistencia> inconsistencias = new ArrayList<>();

		// For real-estate activity the result is an empty list and no query runs.
		if (RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao)) {
			return inconsistencias;
		}
		
		try {
			// One query runs per credit code, and each row returned adds exactly one
			// inconsistency.
			for (String codCred : getListaCodCred()) {
				IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);

				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(metadadosRegistro, registro));
				}

				// The cursor is closed before the next code's query.
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia eap) {
			// Persistence failures surface to the caller wrapped as ExcecaoValidacao.
			throw new ExcecaoValidacao(eap);
		}
		return inconsistencias;
	}

	/**
	 * Current code and PIS/COFINS are stored before the parameters are built, because
	 * preencheParametrosEspecificos and the reference lists read them. Child "M105" selects PIS
	 * and any other child id selects COFINS.
	 */
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String codCred) throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		setCodCred(codCred);
		setPisCofins(metadadosRegistro.getId().equals("M105") ? PIS : COFINS);
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// The base parameters are REG (parent id), REG_FILHO (child id), PC and COD_CRED;
		// preencheParametrosEspecificos then appends the query-specific ones.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("PC", getPisCofins()));
		parametros.add(new ParametroCampoValor("COD_CRED", codCred));
		preencheParametrosEspecificos(metadadosRegistro, codCred, parametros);
		registroDAO = persistencia.getRegistroDAO();
		
		// Exclusively cumulative sessions always use this fixed query name, which a getQuery
		// override does not change; the parameter list is the same in both branches.
		if(RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
			return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CREDITO_NAO_DEVE_EXISTIR_EXCLU_CUM.name(), parametros);
		}else {
			return registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
		}
	}

	/**
	 * Query name for sessions that are not exclusively cumulative; subclasses override it.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_CREDITO_NAO_DEVE_EXISTIR_1002_V2.name();
	}

	/**
	 * REGISTROS is built from the conditions apuracaoCredito holds for codCred. The two NCM
	 * parameters carry SQL text fetched from the DAO when possuiCondicaoCodItem is set, and empty
	 * strings otherwise. possuiCondicaoCodItem is read only after getCondicoes has run for this
	 * code.
	 */
	protected void preencheParametrosEspecificos(MetadadosRegistro metadadosRegistro, String codCred, List<ParametroCampoValor> parametros) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro.getMetadadosRegistroPai().getId(), metadadosRegistro.getId(),
						true)));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistrosCompleto(apuracaoCredito.getCondicoesPorCodCred(codCred))));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCred, getPisCofins(), persistencia)));
		parametros.add(new ParametroCampoValor("JOIN_CRED_NCM_MONO_UNID", possuiCondicaoCodItem ? registroDAO.getSql(EnumApuracao.CRED_NCM_MONO_UNID.name(), new ArrayList<ParametroCampoValor>()) : ""));
		parametros.add(new ParametroCampoValor("COUNT_NCM_GRUPO_7", possuiCondicaoCodItem ? registroDAO.getSql(EnumApuracao.CRED_COUNT_NCM_GRUPO_7.name(), new ArrayList<ParametroCampoValor>()) : ""));
	}


	/**
	 * Uses the same per-code queries as validarRegistro, but deletes the records found instead of
	 * reporting them.
	 */
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		obtemApuracaoCredito();
		if (RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao)) {
			return;
		}
		for (String codCred : getListaCodCred()) {
			IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);
			try {
			for (Registro registroSobrando : registros) {
				// Field 0 holds the parent id and field 1 the child id, which is empty when the
				// row has no child.
				String m100Id = registroSobrando.getCampo(0).getValor();
				String m105Id = registroSobrando.getCampo(1).getValor();

				// Sem filho encontrado, o registro pai inteiro é removido
				if (m105Id.equals("")) {
					erroM100 = true;
				} else {
					erroM100 = false;
				}

				// Example: row ("57", "") deletes parent 57 using the parent metadata; row ("57",
				// "58") deletes only child 58 using the child metadata. A non-numeric id makes
				// parseLong throw NumberFormatException.
				long idReg = Long.parseLong(m100Id);
				String idMetaReg = metadadosRegistro.getMetadadosRegistroPai().getId();

				if (!erroM100) {
					idReg = Long.parseLong(m105Id);
					idMetaReg = metadadosRegistro.getId();
				}

				// A corrupted record is printed and skipped, and the loop goes on with the next row.
				try {
					Registro registro = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro(idMetaReg), idReg);
					persistencia.getRegistroDAO().remover(registro);
				} catch (ExcecaoRegistroCorrompido e) {
					e.printStackTrace();
				}

			}
			} finally {
			// The finally block closes the cursor even if a removal throws.
			registros.fechar();
			}

			// REG_FILHO_B is the first two characters of the child id followed by "10"; for
			// example, "M105" becomes "M110".
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getMetadadosRegistroPai().getId()));
			parametros.add(new ParametroCampoValor("REG_FILHO_A", metadadosRegistro.getId()));
			parametros.add(new ParametroCampoValor("REG_FILHO_B", metadadosRegistro.getId().substring(0, 2).concat("10")));

			// Runs against the parent metadata; every record this query returns is removed, in the
			// same loop over credit codes.
			IIteradorRegistro registrosSemFilhosNaoCisaoNaoImob = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(),
					EnumApuracao.APURACAO_NAO_CISAO_NAO_IMOB.name(), parametros);

			try {
				for (Registro registro : registrosSemFilhosNaoCisaoNaoImob) {
					persistencia.getRegistroDAO().remover(registro);
				}
			} finally {
				registrosSemFilhosNaoCisaoNaoImob.fechar();
			}

		}
	}

	/**
	 * The basis field follows the current tax: VL_BC_PIS or VL_BC_COFINS. For codes ending in 06
	 * or 07, C500, D100, D500 and F100 move to the other list. For example, code "106" leaves only
	 * A100, C100 and C395 here.
	 */
	@Override
	protected List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento() {
		List<ParametroCampoValor> referencias = new ArrayList<>();
		String campo = "VL_BC_PIS";
		if (getPisCofins().equals(COFINS)) {
			campo = "VL_BC_COFINS";
		}
		referencias.add(new ParametroCampoValor("A100", campo));
		referencias.add(new ParametroCampoValor("C100", campo));
		referencias.add(new ParametroCampoValor("C395", campo));
		if (!getCodCred().endsWith("06") && !getCodCred().endsWith("07")) {
			referencias.add(new ParametroCampoValor("C500", campo));
			referencias.add(new ParametroCampoValor("D100", campo));
			referencias.add(new ParametroCampoValor("D500", campo));
			referencias.add(new ParametroCampoValor("F100", campo));
		}
		return referencias;
	}

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento() {
		List<ParametroCampoValor> referencias = new ArrayList<>();
		String campo = "VL_BC_PIS";
		if (getPisCofins().equals(COFINS)) {
			campo = "VL_BC_COFINS";
		}
		if (getCodCred().endsWith("06") || getCodCred().endsWith("07")) {
			referencias.add(new ParametroCampoValor("C500", campo));
			referencias.add(new ParametroCampoValor("D100", campo));
			referencias.add(new ParametroCampoValor("D500", campo));
			referencias.add(new ParametroCampoValor("F100", campo));
		}
		referencias.add(new ParametroCampoValor("C190", campo));
		referencias.add(new ParametroCampoValor("F120", campo));
		referencias.add(new ParametroCampoValor("F130", campo));
		referencias.add(new ParametroCampoValor("F150", "VL_BC_MEN_EST"));
		return referencias;
	}

	@Override
	protected MensagensValidador getMensagem() {
		// A row without a child gets the parent-level message; a row with a child gets the detail
		// message.
		if(erroM100) {
			return MensagensValidador.MSG_CREDITO_NAO_DEVE_EXISTIR;
		}else {
			return MensagensValidador.MSG_DETALHE_CREDITO_NAO_DEVE_EXISTIR;
		}
	}

	/**
	 * Returns null. Reports are placed on field 0 of the loaded record, as set in
	 * getInconsistencia.
	 */
	@Override
	protected String getNomeCampo() {
		return null;
	}
	
	/**
	 * Loads the parent record when the row has no child id and the child record otherwise, then
	 * reports on its first field with the record type as argument. If the record is corrupted, the
	 * error is printed and the query row itself is reported.
	 */
	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro) throws ExcecaoAcessoPersistencia {
		String m100Id = registro.getCampo(0).getValor();
		String m105Id = registro.getCampo(1).getValor();
		
		if (m105Id.equals("")) {
			erroM100 = true;
		} else {
			erroM100 = false;
		}

		long idReg = Long.parseLong(m100Id);
		String idMetaReg = metadadosRegistro.getMetadadosRegistroPai().getId();

		if (!erroM100) {
			idReg = Long.parseLong(m105Id);
			idMetaReg = metadadosRegistro.getId();
		}
		
		try {
			metadadosRegistro = descritor.getMetadadosRegistro(idMetaReg);
			registro = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, idReg);
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
		
		// The single message argument is the record type that was loaded, for example "M100" or
		// "M105".
		return FabricaInconsistencia.getSingleton()
				.getErro(getMensagem().name(), registro, registro.getCampo(0), null, Arrays.asList(idMetaReg));
	}

	@Override
	protected String getValorEsperado(Registro registro) {
		return null;
	}

	@Override
	protected String getCampoCadastro() {
		return null;
	}

	@Override
	protected String getCampoReferencia() {
		return null;
	}

	@Override
	protected String getRegistroCadastro() {
		return null;
	}
}
