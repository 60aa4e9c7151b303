/*
 * Finds, for each credit code, the rows that the configured query returns as lacking a parent
 * record or a detail record. validarRegistro reports each such row as an inconsistency.
 * gerarRegistro instead inserts the missing parents and detail records, then fills their empty
 * decimal fields. Both paths go through executarPesquisa, which stores the current credit code and
 * the PIS or COFINS choice in inherited state; later getPisCofins and getCodCred calls read that
 * state, so the search must run before field names are built. The query, the record type searched
 * and the extra parameters come from three overridable hooks.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraCalcularDetalharCredito3001V1 extends RegraApuracaoCredito3001V1Abstrata implements IGeradorRegistrosFaltantes {

	/**
	 * Set by getInconsistencia to true when the reported row lacks its parent and to false when
	 * only the detail record is missing; getMensagem reads it, so it must be set before the
	 * message is chosen.
	 */
	protected boolean erroM100 = true;

	/**
	 * Loads the singleton credit table used by preencheParametrosEspecificos; validarRegistro and
	 * gerarRegistro call it first, so a subclass override applies to both paths.
	 */
	protected void obtemApuracaoCredito() {
		apuracaoCredito = ApuracaoCredito3001V1.getInstance();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		obtemApuracaoCredito();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Atividade imobiliária e pessoa jurídica exclusivamente cumulativa não são validadas.
		if (RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao) || RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
			return inconsistencias;
		}

		// Each row the query returns for a credit code is one missing record; the parameter text
		// lists its key fields so the message shows which combination is absent.
		for (String codCred : getListaCodCred()) {
			try {
				// Must come before the getPisCofins calls below, because it is what sets the
				// PIS/COFINS choice and the current credit code.
				IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);
				for (Registro registro : registros) {
					String parametrosErro = "";

					String campo = "COD_CRED";
					parametrosErro += campo + " = " + codCred;

					// Alíquota do PIS/COFINS
					campo = "ALIQ_" + getPisCofins();
					// Commas become dots, so a stored 1,65 is shown as 1.65; the CST value below
					// is copied unchanged.
					String valor = registro.getCampo(campo).getValor().replace(',', '.');
					parametrosErro += ", " + campo + " = " + valor;

					// Alíquota do PIS/COFINS (em Reais)
					campo = "ALIQ_" + getPisCofins() + "_QUANT";
					valor = registro.getCampo(campo).getValor().replace(',', '.');
					parametrosErro += ", " + campo + " = " + valor;

					campo = "NAT_BC_CRED";
					valor = registro.getCampo(campo).getValor().replace(',', '.');
					parametrosErro += ", " + campo + " = " + valor;

					campo = "CST_" + getPisCofins();
					valor = registro.getCampo(campo).getValor();
					parametrosErro += ", " + campo + " = " + valor;

					// getInconsistencia inspects column 0 of the row to decide whether the parent
					// or only the detail record is missing.
					inconsistencias.add(getInconsistencia(metadadosRegistro, registro, parametrosErro));
				}
				registros.fechar();
			} catch (ExcecaoAcessoPersistencia e) {
				throw new ExcecaoValidacao(e);
			}
		}
		return inconsistencias;
	}

	/**
	 * Stores the credit code and picks PIS when the record type is M105 and COFINS for any other
	 * type. It then queries with REG set to the parent type id, REG_FILHO to this type id and PC
	 * to the tax, plus the parameters added by the hook.
	 */
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String codCred) throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		setCodCred(codCred);
		setPisCofins(metadadosRegistro.getId().equals("M105") ? PIS : COFINS);

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("PC", getPisCofins()));

		preencheParametrosEspecificos(metadadosRegistro, codCred, parametros);

		registroDAO = persistencia.getRegistroDAO();
		// The search runs against the type returned by getMetadadosPesquisa, so the returned rows
		// carry that type's fields.
		return registroDAO.executarPesquisa(getMetadadosPesquisa(metadadosRegistro), getQuery(), parametros);
	}

	// Função overrided em outro lugar
	protected MetadadosRegistro getMetadadosPesquisa(MetadadosRegistro metadadosRegistro) {
		// Returning the record type itself gives the query rows the detail fields, which
		// validarRegistro and gerarRegistro read by name.
		return metadadosRegistro;
	}

	// Função overrided em outro lugar
	protected String getQuery() {
		return EnumQueries.REGRA_CALCULAR_CREDITO_1002_V2.name();
	}

	// Função overrided em outro lugar
	protected void preencheParametrosEspecificos(MetadadosRegistro metadadosRegistro, String codCred, List<ParametroCampoValor> parametros) {
		// Adds the join between the searched type's parent and the searched type, plus the record
		// list and conditions for this credit code. It also adds two NCM SQL fragments, which
		// become empty strings unless possuiCondicaoCodItem is true.
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(getMetadadosPesquisa(metadadosRegistro).getMetadadosRegistroPai().getId(), getMetadadosPesquisa(metadadosRegistro).getId(), true)));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistrosCompleto(apuracaoCredito.getCondicoesPorCodCred(codCred))));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCred, getPisCofins(), persistencia)));
		parametros.add(new ParametroCampoValor("JOIN_CRED_NCM_MONO_UNID", possuiCondicaoCodItem ? registroDAO.getSql(EnumApuracao.CRED_NCM_MONO_UNID.name(), new ArrayList<ParametroCampoValor>()) : ""));
		parametros.add(new ParametroCampoValor("COUNT_NCM_GRUPO_7", possuiCondicaoCodItem ? registroDAO.getSql(EnumApuracao.CRED_COUNT_NCM_GRUPO_7.name(), new ArrayList<ParametroCampoValor>()) : ""));
	}

	/**
	 * Inserts the missing parents and detail records for every credit code, then initialises
	 * numeric fields. It does nothing in the same session cases that validarRegistro skips.
	 */
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {

		obtemApuracaoCredito();

		// Para atividade imobiliária e exclusivamente cumulativa M100 não é gerado.
		if (RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao) || RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)) {
			return;
		}

		boolean existeReg0111 = true;
		// Whether record 0111 with id 1 exists decides later whether some base values stay empty
		// instead of becoming 0.
		Registro reg0111 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0111"), 1L);
		if (reg0111 == null) {
			existeReg0111 = false;
		}

		for (String codCred : getListaCodCred()) {
			IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);

			// These are reset for each credit code, so parents are never shared across codes.
			// Starting at null makes the first row without a parent always create one.
			String ultimoAliq = null;
			String ultimoAliqQuant = null;
			String ultimoIdM100 = null;
			for (Registro registroFaltante : registros) {
				String idM100 = registroFaltante.getCampo(0).getValor();

				String nomeCampoAliq = "ALIQ_" + getPisCofins();
				String nomeCampoAliqQuant = "ALIQ_" + getPisCofins() + "_QUANT";
				String atualAliq = registroFaltante.getCampo(nomeCampoAliq).getValor();
				String atualAliqQuant = registroFaltante.getCampo(nomeCampoAliqQuant).getValor();

				// A parent is created only when the row has no parent id and its rate pair differs
				// from the last one created. Consecutive rows with equal rates therefore share one
				// parent. Example: rows with rates 1.65, 1.65, 0.65 create two parents, while
				// 1.65, 0.65, 1.65 create three, because only the previous pair is compared.
				if (idM100.equals("") && (!atualAliq.equals(ultimoAliq) || !atualAliqQuant.equals(ultimoAliqQuant))) {
					// Cria M100
					MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();
					// Built under parent id 1 with IND_CRED_ORI 0; its own id is only known after
					// inserir.
					Registro registroPai = new Registro(1L, metadadosRegistroPai, true);

					// COD_CRED
					registroPai.getCampo("COD_CRED").setValor(codCred);
					// IND_CRED_ORI
					registroPai.getCampo("IND_CRED_ORI").setValor("0");
					// ALIQ_{PIS/COFINS}
					registroPai.getCampo(nomeCampoAliq).setValor(atualAliq);
					// ALIQ_{PIS/COFINS}_QUANT
					registroPai.getCampo(nomeCampoAliqQuant).setValor(atualAliqQuant);

					persistencia.getRegistroDAO().inserir(registroPai);

					ultimoAliq = atualAliq;
					ultimoAliqQuant = atualAliqQuant;
					// The id assigned on insert becomes the parent id of the following detail rows
					// that have none.
					ultimoIdM100 = String.valueOf(registroPai.getId());
				}

				// Rows that already have a parent keep it. idM100 is never null after this,
				// because a row without a parent either created one or follows one created for the
				// same credit code.
				if (idM100.equals(""))
					idM100 = ultimoIdM100;

				// Cria M105/M505
				Registro registro = new Registro(Long.parseLong(idM100), metadadosRegistro, true);

				// NAT_BC_CRED
				String nomeCampo = "NAT_BC_CRED";
				registro.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());

				// CST_PIS/COFINS
				nomeCampo = "CST_" + getPisCofins();
				registro.getCampo(nomeCampo).setValor(registroFaltante.getCampo(nomeCampo).getValor());

				persistencia.getRegistroDAO().inserir(registro);
			}
			registros.fechar();
		}

		// Runs once after all codes, using the PIS/COFINS choice left by the last search.
		iniciarValoresParaApuracao(metadadosRegistro, existeReg0111);
	}

	/**
	 * Sets empty numeric fields with decimal places to 0, first in the parents and then in every
	 * detail record of this type, with exceptions that leave some fields empty.
	 */
	private void iniciarValoresParaApuracao(MetadadosRegistro metadadosRegistro, boolean existeReg0111) throws ExcecaoAcessoPersistencia {
		// Primeiro inicia o M100
		MetadadosRegistro metadadosRegistroPai = metadadosRegistro.getMetadadosRegistroPai();
		List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
		// Parents with COD_CRED 109 or IND_CRED_ORI 1 are not touched, and the two rate fields
		// below stay empty if empty.
		filtros.add(new FiltroCampoValorComparador("COD_CRED", "109", EnumComparadores.DIFERENTE));
		filtros.add(new FiltroCampoValorComparador("IND_CRED_ORI", "1", EnumComparadores.DIFERENTE));

		IIteradorRegistro registros = persistencia.getRegistroDAO().selecionar(metadadosRegistroPai, filtros);
		for (Registro registro : registros) {
			for (MetadadosCampo metadadosCampo : metadadosRegistroPai.getCampos()) {
				if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0 && Campo.verificaVazio(registro.getCampo(metadadosCampo.getId()).getValor()) && !metadadosCampo.getId().equals("ALIQ_" + getPisCofins()) && !metadadosCampo.getId().equals("ALIQ_" + getPisCofins() + "_QUANT")) {
					registro.getCampo(metadadosCampo.getId()).setValor("0");
				}
			}
			persistencia.getRegistroDAO().atualizar(registro);
		}
		registros.fechar();

		// Depois inicia o M105/M505
		// Lê todos os registros antes de atualizá-los.
		ArrayList<Registro> registrosSelecionados = new ArrayList<Registro>();
		// Filling a list first means the updates only start after the iterator has been closed.
		registros = persistencia.getRegistroDAO().selecionarTodos(metadadosRegistro);
		for (Registro registro : registros)
			registrosSelecionados.add(registro);
		registros.fechar();

		for (Registro registro : registrosSelecionados) {
			for (MetadadosCampo metadadosCampo : metadadosRegistro.getCampos()) {
				String nomeCampo = metadadosCampo.getId();

				// Each empty decimal field is set to 0 first; the two checks below may set
				// specific base fields back to empty.
				if (metadadosCampo.getTipo() == EnumTipoCampo.NUMERICO && metadadosCampo.getCasasDecimais() > 0 && Campo.verificaVazio(registro.getCampo(nomeCampo).getValor())) {
					registro.getCampo(nomeCampo).setValor("0");

					// Without record 0111, the cumulative base VL_BC_PIS_CUM or VL_BC_COFINS_CUM
					// is left empty.
					if (!existeReg0111 && nomeCampo.equals("VL_BC_" + getPisCofins() + "_CUM")) {
						registro.getCampo(nomeCampo).setValor("");
					}

					String valorCst = registro.getCampo("CST_" + getPisCofins()).getValor();
					boolean cstVlBcVazio = false;
					// CST 50, 51, 52, 60, 61 or 62 marks the base field as one to keep empty when
					// 0111 is absent. For example, CST 50 without 0111 leaves VL_BC_PIS empty,
					// while CST 53 gets 0.
					if (valorCst != null && (valorCst.equals("50") || valorCst.equals("51") || valorCst.equals("52") || valorCst.equals("60") || valorCst.equals("61") || valorCst.equals("62"))) {
						cstVlBcVazio = true;
					}

					if (!existeReg0111 && cstVlBcVazio && nomeCampo.equals("VL_BC_" + getPisCofins())) {
						registro.getCampo(nomeCampo).setValor("");
					}

				}
			}

			persistencia.getRegistroDAO().atualizar(registro);
		}
	}

	/**
	 * Builds record and field pairs, using VL_BC_PIS or VL_BC_COFINS according to the current tax.
	 * For credit codes ending in 06 or 07 only A100, C100 and C395 are listed; for other codes
	 * C500, D100, D500 and F100 are added.
	 */
	protected List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento() {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		String campo = "VL_BC_PIS";
		if (getPisCofins().equals(COFINS))
			campo = "VL_BC_COFINS";
		referencias.add(new ParametroCampoValor("A100", campo));
		referencias.add(new ParametroCampoValor("C100", campo));
		referencias.add(new ParametroCampoValor("C395", campo));

		if (getCodCred().endsWith("06") || getCodCred().endsWith("07"))
			return referencias;

		referencias.add(new ParametroCampoValor("C500", campo));
		referencias.add(new ParametroCampoValor("D100", campo));
		referencias.add(new ParametroCampoValor("D500", campo));
		referencias.add(new ParametroCampoValor("F100", campo));
		return referencias;
	}

	/**
	 * Complement of the list above: C500, D100, D500 and F100 appear here only for codes ending in
	 * 06 or 07, so each of them lands in exactly one of the two lists. C190, F120, F130 and F150
	 * (with field VL_BC_MEN_EST) are always here. Example: code 106 gives eight pairs here and
	 * three above.
	 */
	protected List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento() {
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
		String campo = "VL_BC_PIS";
		if (getPisCofins().equals(COFINS))
			campo = "VL_BC_COFINS";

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
		// Relies on erroM100 having been set by the most recent getInconsistencia call.
		if (erroM100)
			return MensagensValidador.MSG_CALCULAR_CREDITO;
		else
			return MensagensValidador.MSG_DETALHAR_BASE_CALC_CREDITO;
	}

	@Override
	protected String getNomeCampo() {
		// This rule names no single field; getInconsistencia puts the key fields into the message
		// parameters instead, and the other null overrides below follow the same reasoning.
		return null;
	}

	/**
	 * Column 0 of the query row holds the parent id. When it is empty, the error names the parent
	 * type and is attached to record 1 of that parent's own parent type. Otherwise it names the
	 * detail type and is attached to the parent with that id; for example, id 42 makes registroPai
	 * parent row 42.
	 */
	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro, String parametrosErro) throws ExcecaoAcessoPersistencia {

		String idM100 = registro.getCampo(0).getValor();
		List<String> lista = new ArrayList<String>();

		if (idM100.equals("")) {
			erroM100 = true;
			lista.add(metadadosRegistro.getMetadadosRegistroPai().getId());
		} else {
			erroM100 = false;
			lista.add(metadadosRegistro.getId());
		}

		lista.add("(" + parametrosErro + ")");

		long idPai = 1L;
		String metaReg = metadadosRegistro.getMetadadosRegistroPai().getId();
		if (!erroM100) {
			idPai = Long.parseLong(idM100);
			metaReg = metadadosRegistro.getId();
		}

		// If the parent is corrupted, the error is still built with a null parent.
		Registro registroPai = null;
		try {
			MetadadosRegistro metadadosRegistroPai = descritor.getMetadadosRegistro(metaReg).getMetadadosRegistroPai();
			registroPai = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroPai, idPai);
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}

		return FabricaInconsistencia.getSingleton().getErroPai(getMensagem().name(), registroPai, metaReg, lista);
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
