/*
 * Builds the SQL text for credit-calculation validation rules by asking the register DAO for named
 * fragments and nesting them through named parameters, while concrete subclasses supply the
 * register/field lists and implement validarRegistro. Callers set codCred and pisCofins first,
 * because the builders read both. getRegistrosCompleto scans the condition rows, sets the three
 * possuiCondicao flags and then builds the register source. Those shared flags steer getCasoComum,
 * getCasoSemEstabelecimento, getSqlRegistro, montaCpfCodNcm and montaWhereJoinCadastro, so it must
 * run before them for a given code. getCondicoes ORs one getSqlCondicao fragment per condition
 * row, and getRegistros joins one getSqlRegistro fragment per register with UNION ALL.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento.EnumEstabelecimento;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento.RegraEstabelecimento1002V2Abstrata;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * The instance fields below are changed while SQL is built, so one instance should build SQL for
 * only one credit code at a time.
 */
public abstract class RegraApuracaoCredito1002V2Abstrata extends RegraEstabelecimento1002V2Abstrata {

	/**
	 * Credit code whose condition rows are read; getSqlRegistro calls endsWith on it, so it must
	 * be set before SQL is built.
	 */
	private String codCred = null;
	/**
	 * PIS or COFINS; compared with equals, so a null value makes the builders throw
	 * NullPointerException, and any value other than PIS takes the COFINS branches of getRegistro
	 * and of the rate column choice.
	 */
	private String pisCofins = null;
	protected static String PIS = "PIS";
	protected static String COFINS = "COFINS";
	/**
	 * Set when any condition row has an NCM or participant cell; in getRegistrosCompleto it
	 * chooses the UNION of the common and no-establishment cases.
	 */
	protected boolean possuiCondicaoCpf_CodNcm = false;
	/**
	 * True when a row filters by NCM; adds the 0200 registry join and the COD_NCM column
	 * fragments.
	 */
	public boolean possuiCondicaoCodItem = false;
	/**
	 * True when a row filters by participant; adds the 0150 registry join and the CPF column
	 * fragments.
	 */
	public boolean possuiCondicaoCodPart = false;
	protected static String CPF = "CPF";
	protected static String COD_NCM = "COD_NCM";

	public String getCodCred() {
		return codCred;
	}

	public void setCodCred(String codCred) {
		this.codCred = codCred;
	}

	public String getPisCofins() {
		return pisCofins;
	}

	public void setPisCofins(String pisCofins) {
		this.pisCofins = pisCofins;
	}

	/**
	 * Credit codes known to ApuracaoCredito1002V2, taken from the key set of its map.
	 */
	protected Set<String> getListaCodCred() {
		return ApuracaoCredito1002V2.getApuracao().keySet();
	}

	@Override
	public abstract List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao;

	/**
	 * Registers that can be linked to an establishment, each entry's id being a register name and
	 * its value a field name, as getSqlRegistro reads them; must not be empty when passed to
	 * getRegistros.
	 */
	protected abstract List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento();

	/**
	 * Registers that cannot be linked to an establishment; an empty list simply adds no UNION ALL
	 * branch in getRegistrosCompleto.
	 */
	protected abstract List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento();

	/**
	 * Reads IND_ATIV from Registro0000 in the session with no null check, so the session must hold
	 * that register; only the value 4 yields true.
	 */
	public static boolean isAtividadeImobiliaria(SessaoVep sessao) {
		boolean atividadeImobiliaria = false;
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// Atividade imobiliária.
		if (registro0000.getCampo("IND_ATIV").getValor().equals("4")) {
			atividadeImobiliaria = true;
		}
		return atividadeImobiliaria;
	}

	/**
	 * Returns false when Registro0110 is absent from the session, and true only when COD_INC_TRIB
	 * is 2.
	 */
	public static boolean isExclusivamenteCumulativo(SessaoVep sessao) {
		boolean exclusivamenteCumulativo = false;
		Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110");
		// Pessoa jurídica tributada exclusivamente com base no regime de incidência
		// cumulativa.
		if (registro0110 != null && registro0110.getCampo("COD_INC_TRIB").getValor().equals("2")) {
			exclusivamenteCumulativo = true;
		}
		return exclusivamenteCumulativo;
	}

	/**
	 * Builds the WHERE text for the current codCred from one getSqlCondicao fragment per condition
	 * row, with the second and later rows each wrapped in the OR fragment; three rows give row1,
	 * OR(row2), OR(row3). The code must have at least one row, or get(0) throws.
	 */
	protected String getCondicoes() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<List<String>> listaCodCred = ApuracaoCredito1002V2.getCondicoesPorCodCred(getCodCred());
		String condicao = getSqlCondicao(listaCodCred.get(0));
		StringBuilder condicoes = new StringBuilder(condicao);

		for (int i = 1; i < listaCodCred.size(); i++) {
			condicao = getSqlCondicao(listaCodCred.get(i));
			condicoes.append(registroDAO.getSql(EnumQueries.OR.name(),
					Arrays.asList(new ParametroCampoValor("OR", condicao))));
		}

		return condicoes.toString();
	}

	/**
	 * Builds the join from a register to its child for the current PIS/COFINS and credit code; the
	 * JOIN fragment is fetched first and replaced by LEFT_JOIN when left is true, then passed to
	 * CRED_JOIN_REG as JOIN_LEFT_JOIN.
	 */
	protected String getJoinReg(String registro, String registroFilho, boolean left) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
		parametrosParciais.add(new ParametroCampoValor("REG", registro));
		parametrosParciais.add(new ParametroCampoValor("REG_FILHO", registroFilho));
		parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
		parametrosParciais.add(new ParametroCampoValor("COD_CRED", getCodCred()));
		String join = registroDAO.getSql(EnumQueries.JOIN.name(), new ArrayList<ParametroCampoValor>());
		if (left) {
			join = registroDAO.getSql(EnumQueries.LEFT_JOIN.name(), new ArrayList<ParametroCampoValor>());
		}
		parametrosParciais.add(new ParametroCampoValor("JOIN_LEFT_JOIN", join));

		return registroDAO.getSql(EnumApuracao.CRED_JOIN_REG.name(), parametrosParciais);
	}

	/**
	 * Must run before the case builders for a code: it recomputes the flags from the given rows,
	 * then builds the register source. With an NCM or participant condition the source is the
	 * A_UNION_B of getCasoComum and getCasoSemEstabelecimento; otherwise it is one
	 * CRED_REGISTROS_CPF_COD_NCM_VAZIO query with an empty join. In both cases the registers
	 * without an establishment link are appended with UNION ALL.
	 */
	protected String getRegistrosCompleto(List<List<String>> listaCodCred) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// The flags are instance state and are cleared first, so the conditions of an earlier code
		// cannot carry over into this build.
		possuiCondicaoCpf_CodNcm = false;
		possuiCondicaoCodItem = false;
		possuiCondicaoCodPart = false;
		// A row with an NCM cell sets the item flag and a row with a participant cell sets the
		// participant flag; either one also sets the combined flag. Rows [NCM only] and [COD_PART
		// only] together set all three.
		for (List<String> condicao : listaCodCred) {
			if (condicao.get(EnumCamposApuracaoCredito.NCM_01_02.getPosicaoCampo()) != null) {
				possuiCondicaoCpf_CodNcm = true;
				possuiCondicaoCodItem = true;
			}

			if (condicao.get(EnumCamposApuracaoCredito.COD_PART.getPosicaoCampo()) != null) {
				possuiCondicaoCpf_CodNcm = true;
				possuiCondicaoCodPart = true;
			}
		}

		String registros = null;
		if (possuiCondicaoCpf_CodNcm) {
			List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
			// Null metadata is accepted because getRegistroReferencia, as written in this class,
			// ignores its argument.
			parametrosParciais.add(new ParametroCampoValor("A", this.getCasoComum(null)));
			parametrosParciais.add(new ParametroCampoValor("B", this.getCasoSemEstabelecimento(null)));

			registros = registroDAO.getSql(EnumQueries.A_UNION_B.toString(), parametrosParciais);

		} else {
			List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
			String valor = getRegistros(getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento());
			parametrosParciais.add(new ParametroCampoValor("REGISTROS", valor));
			parametrosParciais.add(new ParametroCampoValor("JOIN_CPF_COD_NCM", ""));
			// In this branch neither the item flag nor the participant flag is set, so
			// montaCpfCodNcm returns an empty string.
			parametrosParciais.add(new ParametroCampoValor("CPF_COD_NCM", montaCpfCodNcm(false)));
			registros = registroDAO.getSql(EnumApuracao.CRED_REGISTROS_CPF_COD_NCM_VAZIO.toString(), parametrosParciais);

		}

		StringBuilder registrosCompleto = new StringBuilder(registros);
		List<ParametroCampoValor> lista = getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento();
		// The no-establishment registers are added with UNION ALL only when the list has entries.
		if (lista.size() > 0) {
			registros = getRegistros(lista);
			registrosCompleto.append(registroDAO.getSql(EnumQueries.UNION_ALL.name(),
					Arrays.asList(new ParametroCampoValor("UNION", registros))));
		}

		return registrosCompleto.toString();
	}

	/**
	 * Case whose establishment comes from the REG_0140 fragment; the 0200 and 0150 registry joins
	 * are added only for the flags that are set, followed by the matching WHERE and the valued
	 * CPF/COD_NCM columns.
	 */
	@Override
	protected String getCasoComum(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		String valor = getRegistros(getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento());
		parametros.add(new ParametroCampoValor("REGISTROS", valor));

		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
		parametrosParciais.add(new ParametroCampoValor("ESTABELECIMENTO",
				registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<ParametroCampoValor>())));

		// An empty string leaves the template without the item registry join when no row filters
		// by NCM.
		parametrosParciais.add(new ParametroCampoValor("JOIN_CADASTRO_COD_ITEM", possuiCondicaoCodItem
				? getJoinCadastroComum("0200", getRegistroReferencia(metadadosRegistro), "COD_ITEM", "COD_ITEM") : ""));

		parametrosParciais.add(new ParametroCampoValor("JOIN_CADASTRO_COD_PART", possuiCondicaoCodPart
				? getJoinCadastroComum("0150", getRegistroReferencia(metadadosRegistro), "COD_PART", "COD_PART") : ""));

		// WHERE_JOIN_CADASTRO matches the joins chosen above because both read the same two flags.
		parametrosParciais.add(new ParametroCampoValor("WHERE_JOIN_CADASTRO", montaWhereJoinCadastro()));

		parametros.add(new ParametroCampoValor("JOIN_CPF_COD_NCM",
				registroDAO.getSql(EnumApuracao.CRED_JOIN_CPF_COD_NCM_1002_V2.name(), parametrosParciais)));

		parametros.add(new ParametroCampoValor("CPF_COD_NCM", montaCpfCodNcm(true)));

		return registroDAO.getSql(EnumApuracao.CRED_REGISTROS_CPF_COD_NCM_1002_V2.name(), parametros);

	}

	/**
	 * Uses the same outer template as getCasoComum and differs only in the establishment fragment
	 * and in using the no-registry join helpers.
	 */
	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		String valor = getRegistros(getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento());
		parametros.add(new ParametroCampoValor("REGISTROS", valor));

		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
		// The establishment comes from getEstabelecimentoSemCadastro with 0150, in place of the
		// REG_0140 fragment.
		parametrosParciais.add(new ParametroCampoValor("ESTABELECIMENTO", getEstabelecimentoSemCadastro("0150")));

		parametrosParciais.add(new ParametroCampoValor("JOIN_CADASTRO_COD_ITEM", possuiCondicaoCodItem
				? getJoinCadastroEstabelecimentoSemCadastro("0200", getRegistroReferencia(metadadosRegistro),
						"COD_ITEM", "COD_ITEM")
				: ""));

		parametrosParciais.add(new ParametroCampoValor("JOIN_CADASTRO_COD_PART", possuiCondicaoCodPart
				? getJoinCadastroEstabelecimentoSemCadastro("0150", getRegistroReferencia(metadadosRegistro),
						"COD_PART", "COD_PART")
				: ""));

		parametrosParciais.add(new ParametroCampoValor("WHERE_JOIN_CADASTRO", montaWhereJoinCadastro()));

		parametros.add(new ParametroCampoValor("JOIN_CPF_COD_NCM",
				registroDAO.getSql(EnumApuracao.CRED_JOIN_CPF_COD_NCM_1002_V2.name(), parametrosParciais)));

		parametros.add(new ParametroCampoValor("CPF_COD_NCM", montaCpfCodNcm(true)));

		return registroDAO.getSql(EnumApuracao.CRED_REGISTROS_CPF_COD_NCM_1002_V2.name(), parametros);
	}

	/**
	 * Joins one getSqlRegistro fragment per entry with UNION ALL; the first entry is used bare, so
	 * the list must be non-empty or get(0) throws.
	 */
	private String getRegistros(List<ParametroCampoValor> listaRegs) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		String reg = getSqlRegistro(listaRegs.get(0));
		StringBuilder registros = new StringBuilder(reg);

		for (int i = 1; i < listaRegs.size(); i++) {
			reg = getSqlRegistro(listaRegs.get(i));
			registros.append(registroDAO.getSql(EnumQueries.UNION_ALL.name(),
					Arrays.asList(new ParametroCampoValor("UNION", reg))));
		}

		return registros.toString();
	}

	/**
	 * Turns one condition row into a WHERE fragment. Cells hold query ids rather than literal SQL,
	 * and each null cell becomes an empty string so that CRED_CONDICAO_1002_V2 omits that filter.
	 * Filters are built in this order: CST, origin indicator, activity, rate, quantity rate,
	 * credit base nature, NCM, participant and CFOP.
	 */
	protected String getSqlCondicao(List<String> condicoes) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();
		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
		String valor = null;

		parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
		// The CST cell is used with no null check, so every row must carry one; it is always
		// combined with the IN fragment.
		valor = registroDAO.getSql(condicoes.get(EnumCamposApuracaoCredito.CST.getPosicaoCampo()),
				new ArrayList<ParametroCampoValor>());
		parametrosParciais.add(new ParametroCampoValor("CST", valor));
		valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
		parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));
		valor = registroDAO.getSql(EnumApuracao.CRED_CST.name(), parametrosParciais);
		parametrosRegistro.add(new ParametroCampoValor("CST", valor));

		// The origin cell names the equal or not-equal fragment that is applied to IND_ORIG_CRED.
		valor = condicoes.get(EnumCamposApuracaoCredito.IND_ORIG_CRED.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("IGUAL_DIFERENTE",
					registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));
			valor = registroDAO.getSql(EnumApuracao.CRED_IND_ORIG_CRED.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("IND_ORIG_CRED", valor));

		valor = condicoes.get(EnumCamposApuracaoCredito.IND_ATIV_0000.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("IGUAL_DIFERENTE",
					registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));
			valor = registroDAO.getSql(EnumApuracao.CRED_IND_ATIV_0000.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("IND_ATIV_0000", valor));

		// A non-null ALIQ_F100 cell switches the rate and quantity-rate sections to their F100
		// variant templates.
		boolean excecaoF100 = false;
		String valorAliqF100 = condicoes.get(EnumCamposApuracaoCredito.ALIQ_F100.getPosicaoCampo());
		if (valorAliqF100 != null) {
			excecaoF100 = true;
		}

		// somenteF100 is set when the row has only an F100 rate, so the quantity section can tell
		// that the F100 fragment is already under ALIQ.
		boolean somenteF100 = false;
		String valorAliq = null;
		// The percentage rate cell is chosen by pisCofins; any value other than PIS reads the
		// COFINS column.
		if (pisCofins.equals(RegraApuracaoCredito1002V2Abstrata.PIS)) {
			valorAliq = condicoes.get(EnumCamposApuracaoCredito.ALIQ_PIS.getPosicaoCampo());
		} else {
			valorAliq = condicoes.get(EnumCamposApuracaoCredito.ALIQ_COFINS.getPosicaoCampo());
		}
		String valorAliqQuant = condicoes.get(EnumCamposApuracaoCredito.ALIQ_QUANT.getPosicaoCampo());

		// With no percentage rate, ALIQ is empty unless the row has an F100 rate and no quantity
		// rate, in which case ALIQ holds the F100-only fragment.
		if (valorAliq == null) {
			valor = "";
			if (excecaoF100 && valorAliqQuant == null) {
				somenteF100 = true;
				parametrosParciais = new ArrayList<ParametroCampoValor>();
				parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
				// CRED_ALIQ_DEMAIS_NAO_MONO_UNID nests the PIS or COFINS DEMAIS fragment,
				// CRED_ALIQ_MONO_UNID uses its own template, and the two _7 codes choose IN or
				// NOT_IN for CRED_ALIQ_F100_IN_MONO_UNID.
				if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name())) {
					valor = EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name();
					if (pisCofins.equals("COFINS")) {
						valor = EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name();
					}
					parametrosParciais.add(new ParametroCampoValor("DEMAIS",
							registroDAO.getSql(valor, Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_DEMAIS_NOT_IN_MONO_UNID.name(),
							parametrosParciais);
				} else if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_MONO_UNID.name())) {
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_MONO_UNID.name(), parametrosParciais);
				} else {
					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
					}

					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<ParametroCampoValor>());
					}

					parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_IN_MONO_UNID.name(), parametrosParciais);
				}
				parametrosParciais.add(new ParametroCampoValor("ALIQ_F100", valor));
				valor = registroDAO.getSql(EnumApuracao.ALIQ_F100.name(), parametrosParciais);
			}
		} else {
			// With a percentage rate, the cell is resolved with PC and wrapped in ALIQ, or in
			// ALIQ_F100_NAO_F100 together with the F100 fragment when the row also has an F100
			// rate cell.
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
			parametrosParciais.add(new ParametroCampoValor("ALIQ", registroDAO.getSql(valorAliq,
					Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));
			if (!excecaoF100) {
				valor = registroDAO.getSql(EnumApuracao.ALIQ.name(), parametrosParciais);
			} else {
				if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name())) {
					valor = EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name();
					if (pisCofins.equals("COFINS")) {
						valor = EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name();
					}
					parametrosParciais.add(new ParametroCampoValor("DEMAIS",
							registroDAO.getSql(valor, Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_DEMAIS_NOT_IN_MONO_UNID.name(),
							parametrosParciais);
				} else if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_MONO_UNID.name())) {
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_MONO_UNID.name(), parametrosParciais);
				} else {
					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
					}

					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<ParametroCampoValor>());
					}

					parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_IN_MONO_UNID.name(), parametrosParciais);
				}
				parametrosParciais.add(new ParametroCampoValor("ALIQ_F100", valor));
				valor = registroDAO.getSql(EnumApuracao.ALIQ_F100_NAO_F100.name(), parametrosParciais);
			}
		}
		parametrosRegistro.add(new ParametroCampoValor("ALIQ", valor));

		// The quantity section follows the rate section: the filter is empty when the cell is
		// null, and otherwise it is a quantity fragment, wrapped with the F100 fragment when the
		// row has one.
		if (valorAliqQuant == null) {
			valor = "";
			if (excecaoF100 && valorAliq == null && !somenteF100) {
				parametrosParciais = new ArrayList<ParametroCampoValor>();
				parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
				if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name())) {
					valor = EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name();
					if (pisCofins.equals("COFINS")) {
						valor = EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name();
					}
					parametrosParciais.add(new ParametroCampoValor("DEMAIS",
							registroDAO.getSql(valor, Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_DEMAIS_NOT_IN_MONO_UNID.name(),
							parametrosParciais);

				} else if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_MONO_UNID.name())) {
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_MONO_UNID.name(), parametrosParciais);
				} else {
					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
					}

					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<ParametroCampoValor>());
					}

					parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_IN_MONO_UNID.name(), parametrosParciais);
				}
				parametrosParciais.add(new ParametroCampoValor("ALIQ_F100", valor));
				valor = registroDAO.getSql(EnumApuracao.ALIQ_F100.name(), parametrosParciais);
			}
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));

			// CRED_ALIQ_NAO_MONO_UNID_OU_NAO_7, MAIOR_IGUAL_ZERO and
			// CRED_ALIQ_QUANT_NOT_IN_MONO_UNID each have their own template; the two _7 codes
			// choose IN or NOT_IN for CRED_ALIQ_QUANT_IN_MONO_UNID.
			if (valorAliqQuant.equals(EnumApuracao.CRED_ALIQ_NAO_MONO_UNID_OU_NAO_7.name())) {
				valor = registroDAO.getSql(
						EnumApuracao.CRED_ALIQ_QUANT_NOT_IN_MONO_UNID_OR_MONO_UNID_DIFERENTE_7.name(),
						parametrosParciais);
			} else if (valorAliqQuant.equals(EnumApuracao.MAIOR_IGUAL_ZERO.name())) {
				valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT_MAIOR_IGUAL_ZERO.name(), parametrosParciais);
			} else if (valorAliqQuant.equals(EnumApuracao.CRED_ALIQ_QUANT_NOT_IN_MONO_UNID.name())) {
				valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT_NOT_IN_MONO_UNID.name(), parametrosParciais);
			} else {
				if (valorAliqQuant.equals(EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name())) {
					valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
				}

				if (valorAliqQuant.equals(EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name())) {
					valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<ParametroCampoValor>());
				}

				parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));
				valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT_IN_MONO_UNID.name(), parametrosParciais);
			}
			parametrosParciais.add(new ParametroCampoValor("ALIQ_QUANT", valor));

			// Without an F100 cell, the quantity fragment is wrapped in CRED_ALIQ_QUANT_1002_V2;
			// with one, the F100 fragment is added and CRED_ALIQ_QUANT_F100_NAO_F100 holds both.
			if (!excecaoF100) {
				valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT_1002_V2.name(), parametrosParciais);
			} else {
				// This F100 choice also accepts MENOR_ZERO and
				// CRED_ALIQ_NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7, which the rate section does
				// not handle.
				if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_DEMAIS_NAO_MONO_UNID.name())) {
					valor = EnumApuracao.CRED_DEMAIS_PIS_1002_V2.name();
					if (pisCofins.equals("COFINS")) {
						valor = EnumApuracao.CRED_DEMAIS_COFINS_1002_V2.name();
					}
					parametrosParciais.add(new ParametroCampoValor("DEMAIS",
							registroDAO.getSql(valor, Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_DEMAIS_NOT_IN_MONO_UNID.name(),
							parametrosParciais);
				} else if (valorAliqF100.equals(EnumApuracao.MENOR_ZERO.name())) {
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT_MENOR_ZERO.name(), parametrosParciais);
				} else if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_MONO_UNID.name())) {
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_MONO_UNID.name(), parametrosParciais);
				} else if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7.name())) {
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_NOT_IN_MONO_UNID_7_AND_IN_MONO_UNID_NAO_7.name(), parametrosParciais);
				} else {
					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
					}

					if (valorAliqF100.equals(EnumApuracao.CRED_ALIQ_NOT_IN_MONO_UNID_7.name())) {
						valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<ParametroCampoValor>());
					}

					parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));
					valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_F100_IN_MONO_UNID.name(), parametrosParciais);
				}
				parametrosParciais.add(new ParametroCampoValor("ALIQ_F100", valor));
				valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT_F100_NAO_F100.name(), parametrosParciais);
			}
		}
		parametrosRegistro.add(new ParametroCampoValor("ALIQ_QUANT", valor));

		// The companion NAT_BC_CRED_IGUAL_DIFERENTE cell names the IN or NOT_IN fragment, and the
		// NAT_BC_CRED cell itself is passed as the value.
		valor = condicoes.get(EnumCamposApuracaoCredito.NAT_BC_CRED.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			valor = condicoes.get(EnumCamposApuracaoCredito.NAT_BC_CRED_IGUAL_DIFERENTE.getPosicaoCampo());
			parametrosParciais.add(
					new ParametroCampoValor("IN_NOT_IN", registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));
			valor = condicoes.get(EnumCamposApuracaoCredito.NAT_BC_CRED.getPosicaoCampo());
			parametrosParciais.add(new ParametroCampoValor("NAT_BC_CRED", valor));
			valor = registroDAO.getSql(EnumApuracao.CRED_NAT_BC_CRED.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("NAT_BC_CRED", valor));
		// An NCM cell equal to the IGUAL name selects the group 7 fragment; any other non-null
		// value selects the non-7 fragment.
		valor = condicoes.get(EnumCamposApuracaoCredito.NCM_01_02.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			if (EnumQueries.IGUAL.name().equals(valor)) {
				valor = registroDAO.getSql(EnumApuracao.CRED_NCM_GRUPO_7.name(), parametrosParciais);
			} else {
				valor = registroDAO.getSql(EnumApuracao.CRED_NCM_GRUPO_NAO7.name(), parametrosParciais);
			}

		}
		parametrosRegistro.add(new ParametroCampoValor("NCM", valor));

		// Any non-null participant cell adds the same CRED_NAO_PF_1002_V2 filter; the content of
		// the cell is not read.
		valor = condicoes.get(EnumCamposApuracaoCredito.COD_PART.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			valor = registroDAO.getSql(EnumApuracao.CRED_NAO_PF_1002_V2.name(), new ArrayList<ParametroCampoValor>());
		}
		parametrosRegistro.add(new ParametroCampoValor("CPF", valor));

		// The CFOP cells CRED_CFOP_3 and CRED_CFOP_NAO_3 become the equal and not-equal fragments
		// inside CRED_CFOP.
		valor = condicoes.get(EnumCamposApuracaoCredito.CFOP.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			if (valor.equals(EnumApuracao.CRED_CFOP_3.name())) {
				valor = registroDAO.getSql(EnumQueries.IGUAL.name(), new ArrayList<ParametroCampoValor>());
			}

			if (valor.equals(EnumApuracao.CRED_CFOP_NAO_3.name())) {
				valor = registroDAO.getSql(EnumQueries.DIFERENTE.name(), new ArrayList<ParametroCampoValor>());
			}
			parametrosParciais.add(new ParametroCampoValor("IGUAL_DIFERENTE", valor));
			valor = registroDAO.getSql(EnumApuracao.CRED_CFOP.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("CFOP", valor));

		// The nine fragments, each empty where its cell was null, are substituted into
		// CRED_CONDICAO_1002_V2.
		return registroDAO.getSql(EnumApuracao.CRED_CONDICAO_1002_V2.name(), parametrosRegistro);
	}

	/**
	 * The query id starts as CRED_ plus the register name. C190, F120, F130, F150 and F100 add
	 * _1002_V2, and for credit codes ending in 06 or 07, C500, D100, D500 and F100 gain a _06_07
	 * suffix. C190 gives CRED_C190_1002_V2, D100 with code 106 gives CRED_D100_1002_V2_06_07, and
	 * F100 with code 107 also ends in _1002_V2_06_07 because its _1002_V2 was added earlier.
	 */
	protected String getSqlRegistro(ParametroCampoValor regCampo) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();

		// REG_PC is the child register that holds the PIS or COFINS values, and CAMPO_PC is the
		// field taken from the entry's value.
		parametrosRegistro.add(new ParametroCampoValor("REG_PC", getRegistro(regCampo.getId())));
		parametrosRegistro.add(new ParametroCampoValor("CAMPO_PC", regCampo.getValor()));
		parametrosRegistro.add(new ParametroCampoValor("PC", pisCofins));

		String compl = "";
		if ("C190".equals(regCampo.getId()) || "F120".equals(regCampo.getId()) || "F130".equals(regCampo.getId())
				|| "F150".equals(regCampo.getId())) {
			compl = "_1002_V2";
			// These templates take the CPF_COD_NCM parameter, filled with the empty-column
			// variants for whichever flags are set.
			parametrosRegistro.add(new ParametroCampoValor("CPF_COD_NCM", montaCpfCodNcm(false)));
		}

		if ("F100".equals(regCampo.getId())) {
			compl = "_1002_V2";
			// F100 also receives the ALIQ_QUANT_MONO_UNID fragment for the current PIS/COFINS.
			String valor = registroDAO.getSql(EnumApuracao.ALIQ_QUANT_MONO_UNID.name(),
					Arrays.asList(new ParametroCampoValor("PC", pisCofins)));
			parametrosRegistro.add(new ParametroCampoValor("ALIQ_QUANT_MONO_UNID", valor));
		}

		String idQuery = "CRED_" + regCampo.getId() + compl;
		// getCodCred must be non-null here, because endsWith is called on it.
		if ((getCodCred().endsWith("06") || getCodCred().endsWith("07")) && (regCampo.getId().equals("C500")
				|| regCampo.getId().equals("D100") || regCampo.getId().equals("D500") || regCampo.getId().equals("F100"))) {
			idQuery += (regCampo.getId().equals("F100")) ? "_06_07" : "_1002_V2_06_07";
			parametrosRegistro.add(new ParametroCampoValor("CPF_COD_NCM", montaCpfCodNcm(false)));
		}

		return registroDAO.getSql(idQuery, parametrosRegistro);
	}

	/**
	 * Maps a parent register to the register that holds the PIS/COFINS values: A100 to A170, C100
	 * to C170 and C395 to C396, while C190, C500, D100 and D500 go to their PIS or COFINS child,
	 * so C190 gives C191 for PIS and C195 otherwise. The F registers map to themselves, and any
	 * other name returns null.
	 */
	protected String getRegistro(String reg) {
		if (reg.equals("A100")) {
			return "A170";
		}

		if (reg.equals("C100")) {
			return "C170";
		}

		if (reg.equals("C395")) {
			return "C396";
		}

		if (reg.equals("C190")) {
			return pisCofins.equals(PIS) ? "C191" : "C195";
		}

		if (reg.equals("C500")) {
			return pisCofins.equals(PIS) ? "C501" : "C505";
		}

		if (reg.equals("D100")) {
			return pisCofins.equals(PIS) ? "D101" : "D105";
		}

		if (reg.equals("D500")) {
			return pisCofins.equals(PIS) ? "D501" : "D505";
		}

		if (reg.equals("F100")) {
			return "F100";
		}

		if (reg.equals("F120")) {
			return "F120";
		}

		if (reg.equals("F130")) {
			return "F130";
		}

		if (reg.equals("F150")) {
			return "F150";
		}

		return null;
	}

	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

	/**
	 * Always ITENS in this class, so the registry joins are built even when callers pass null
	 * metadata.
	 */
	@Override
	protected String getRegistroReferencia(MetadadosRegistro metadadosRegistro) {
		return "ITENS";
	}

	/**
	 * Inconsistencies from these rules are reported as errors.
	 */
	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ERRO;
	}

	/**
	 * Picks the CPF and COD_NCM column fragments from the flags, using the valued ones when
	 * possuiValor is true and the _VAZIO ones otherwise. Both flags give the CPF fragment followed
	 * by the COD_NCM one, a single flag gives only its own fragment, and neither flag gives an
	 * empty string.
	 */
	private String montaCpfCodNcm(boolean possuiValor) {
		String valor = "";
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		if (possuiCondicaoCodItem && possuiCondicaoCodPart) {
			valor = registroDAO
					.getSql(possuiValor ? EnumQueries.CRED_APUR_CPF.name() : EnumQueries.CRED_APUR_CPF_VAZIO.name(), new ArrayList<ParametroCampoValor>())
							.concat(registroDAO.getSql(
									possuiValor ? EnumQueries.CRED_APUR_COD_NCM.name() : EnumQueries.CRED_APUR_COD_NCM_VAZIO.name(),
									new ArrayList<ParametroCampoValor>()));
		} else if (possuiCondicaoCodItem) {
			valor = registroDAO
					.getSql(possuiValor ? EnumQueries.CRED_APUR_COD_NCM.name() : EnumQueries.CRED_APUR_COD_NCM_VAZIO.name(),
							new ArrayList<ParametroCampoValor>());
		} else if (possuiCondicaoCodPart) {
			valor = registroDAO
					.getSql(possuiValor ? EnumQueries.CRED_APUR_CPF.name() : EnumQueries.CRED_APUR_CPF_VAZIO.name(), new ArrayList<ParametroCampoValor>());
		}

		return valor;
	}

	/**
	 * Fills PARAM_1 with the 0150 condition and PARAM_2 with the 0200 condition according to the
	 * flags, and sets AND to the word AND only when both are present, empty otherwise. With
	 * neither flag the list stays empty and the template is still requested.
	 */
	private String montaWhereJoinCadastro() {
		String valor = "";
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
		if (possuiCondicaoCodItem && possuiCondicaoCodPart) {
			parametrosParciais.add(new ParametroCampoValor("PARAM_1",
					registroDAO.getSql(EnumQueries.WHERE_JOIN_CADASTRO_0150.name(), new ArrayList<ParametroCampoValor>())));
			parametrosParciais.add(new ParametroCampoValor("AND", "AND"));
			parametrosParciais.add(new ParametroCampoValor("PARAM_2",
					registroDAO.getSql(EnumQueries.WHERE_JOIN_CADASTRO_0200.name(), new ArrayList<ParametroCampoValor>())));
		} else if (possuiCondicaoCodItem) {
			parametrosParciais.add(new ParametroCampoValor("PARAM_1", ""));
			parametrosParciais.add(new ParametroCampoValor("AND", ""));
			parametrosParciais.add(new ParametroCampoValor("PARAM_2",
					registroDAO.getSql(EnumQueries.WHERE_JOIN_CADASTRO_0200.name(), new ArrayList<ParametroCampoValor>())));
		} else if (possuiCondicaoCodPart) {
			parametrosParciais.add(new ParametroCampoValor("PARAM_1",
					registroDAO.getSql(EnumQueries.WHERE_JOIN_CADASTRO_0150.name(), new ArrayList<ParametroCampoValor>())));
			parametrosParciais.add(new ParametroCampoValor("AND", ""));
			parametrosParciais.add(new ParametroCampoValor("PARAM_2", ""));
		}

		valor = registroDAO.getSql(EnumQueries.WHERE_JOIN_CADASTRO_0150_0200.name(), parametrosParciais);

		return valor;
	}

}
