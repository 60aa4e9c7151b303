/*
 * Builds the SQL text for credit validation rules, for one credit code and one contribution (PIS
 * or COFINS), by asking the register DAO for query text by id and filling in named parameters.
 * Subclasses set codCred and pisCofins, supply two lists of register/field pairs and implement
 * validarRegistro. getRegistrosCompleto scans the configured condition rows to choose between a
 * join on item or participant registers and no such join. Its choice is stored in cpfCodNcm, which
 * the inherited join builders read through the getter overrides at the bottom. getCondicoes turns
 * each condition row into a fragment with getSqlCondicao and joins them with OR.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento.EnumEstabelecimento;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento.RegraEstabelecimentoAbstrata;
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

public abstract class RegraApuracaoCreditoAbstrata extends RegraEstabelecimentoAbstrata {

	/**
	 * Credit code whose configured condition rows drive getCondicoes and the _06_07 query choice
	 * in getSqlRegistro; it must be set before those run, since getSqlRegistro calls endsWith on
	 * it.
	 */
	private String codCred = null;
	/**
	 * Either PIS or COFINS. It picks the child register in getRegistro and the rate column in
	 * getSqlCondicao, and it is passed as the PC parameter; any value other than PIS is handled as
	 * COFINS.
	 */
	private String pisCofins = null;
	protected static String PIS = "PIS";
	protected static String COFINS = "COFINS";
	/**
	 * Set only by getRegistrosCompleto: COD_NCM or CPF when some condition row filters by item or
	 * participant, otherwise null. The getCampo/getRegistro overrides dereference it, so they only
	 * work after a non-null choice.
	 */
	protected String cpfCodNcm = null;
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
	 * Retorna a lista de cod_ind_cred configurados
	 * 
	 * @return
	 */
	protected Set<String> getListaCodCred() {
		// The keys of the configured credit map are the credit codes; nothing here filters them.
		return ApuracaoCredito.getApuracao().keySet();
	}

	@Override
	public abstract List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao;

	/**
	 * Retorna a lista de registros com possibilidade de relacao com 0140
	 * 
	 * @return
	 */
	protected abstract List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento();

	/**
	 * Retorna a lista de registros sem possibilidade de relacao com 0140
	 * 
	 * @return
	 */
	protected abstract List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento();

	/**
	 * Retorna se a empresa tem atividade imobiliária ou não
	 * 
	 * @param sessao
	 * @return
	 */
	public static boolean isAtividadeImobiliaria(SessaoVep sessao) {

		boolean atividadeImobiliaria = false;

		// Registro0000 is expected in the session; unlike the 0110 check below there is no null
		// guard, so a missing record fails here.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		// Only IND_ATIV equal to "4" counts as real estate activity; any other value gives false.
		if (registro0000.getCampo("IND_ATIV").getValor().equals("4")) {
			atividadeImobiliaria = true;
		} else {
			atividadeImobiliaria = false;
		}

		return atividadeImobiliaria;
	}

	/**
	 * Retorna se a empresa é exclusivamente cumulativo
	 * 
	 * @param sessao
	 * @return
	 */
	public static boolean isExclusivamenteCumulativo(SessaoVep sessao) {

		boolean exclusivamenteCumulativo = false;

		// A missing 0110 record is treated as not exclusively cumulative rather than as an error.
		Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110");

		if (registro0110 != null && registro0110.getCampo("COD_INC_TRIB").getValor().equals("2")) {
			exclusivamenteCumulativo = true;
		} else {
			exclusivamenteCumulativo = false;
		}

		return exclusivamenteCumulativo;
	}

	
	/**
	 * Retorna as condições do cod_cred corrente unidas por OR
	 * 
	 * @return
	 */
	protected String getCondicoes() {

		// Each row of the configured list becomes one condition, and rows are alternatives. For
		// three rows the result is row0 followed by two OR fragments wrapping row1 and row2.
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametrosParciais = null;
		String condicao = null;

		// Indexing element 0 requires at least one condition row for the current codCred; an empty
		// list throws.
		List<List<String>> listaCodCred = ApuracaoCredito.getCondicoesPorCodCred(getCodCred());
		condicao = getSqlCondicao(listaCodCred.get(0));
		StringBuilder condicoes = new StringBuilder(condicao);

		for (int i = 1; i < listaCodCred.size(); i++) {

			condicao = getSqlCondicao(listaCodCred.get(i));
			// The OR query is filled with the row's condition, and its text is appended after the
			// first condition without any separator added here.
			parametrosParciais = Arrays.asList(new ParametroCampoValor("OR", condicao));
			condicoes.append(registroDAO.getSql(EnumQueries.OR.name(), parametrosParciais));
		}

		return condicoes.toString();
	}

	/**
	 * Retorna o join de acordo com o cod_cred, reg e reg_filho
	 * 
	 * @param reg
	 * @param regFilho
	 * @param left
	 * @return
	 */
	protected String getJoinReg(String reg, String regFilho, boolean left) {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
		parametrosParciais.add(new ParametroCampoValor("REG", reg));
		parametrosParciais.add(new ParametroCampoValor("REG_FILHO", regFilho));
		parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
		parametrosParciais.add(new ParametroCampoValor("COD_CRED", getCodCred()));
		// The plain JOIN text is fetched first and replaced by LEFT_JOIN when left is true, so
		// exactly one of them reaches the JOIN_LEFT_JOIN parameter.
		String join = registroDAO.getSql(EnumQueries.JOIN.name(), new ArrayList<ParametroCampoValor>());
		if (left) {
			join = registroDAO.getSql(EnumQueries.LEFT_JOIN.name(), new ArrayList<ParametroCampoValor>());
		}
		parametrosParciais.add(new ParametroCampoValor("JOIN_LEFT_JOIN", join));

		return registroDAO.getSql(EnumApuracao.CRED_JOIN_REG.name(), parametrosParciais);
	}

	/**
	 * Retorna os dados a serem validados
	 * 
	 * @param listaCodCred
	 * 
	 * @return
	 */
	protected String getRegistrosCompleto(List<List<String>> listaCodCred) {
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		String registros = null;
		List<ParametroCampoValor> parametrosParciais = null;
		
		// Reset first so that a choice left from an earlier call never leaks into this one.
		cpfCodNcm = null;
		// Later rows overwrite earlier ones, and within one row COD_PART wins over NCM. Rows [NCM
		// set] then [COD_PART set] give CPF; rows [COD_PART set] then [NCM set] give COD_NCM.
		for (List<String> condicao : listaCodCred) {
			if (condicao.get(EnumCamposApuracaoCredito.NCM_01_02.getPosicaoCampo()) != null) {
				cpfCodNcm = COD_NCM;
			}
			if (condicao.get(EnumCamposApuracaoCredito.COD_PART.getPosicaoCampo()) != null) {
				cpfCodNcm = CPF;
			}
		}
		
		// With a participant or item filter the records come in two forms: those joined to their
		// 0140 establishment and those without one, combined with A_UNION_B. Null is passed as
		// metadata because getRegistroReferencia ignores it.
		if (cpfCodNcm != null) {

			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("A", getCasoComum(null)));
			parametrosParciais.add(new ParametroCampoValor("B", getCasoSemEstabelecimento(null)));

			registros = registroDAO.getSql(EnumQueries.A_UNION_B.toString(), parametrosParciais);

		} else {

			parametrosParciais = new ArrayList<ParametroCampoValor>();
			// Without such a filter the same query is used, but with an empty SQL literal for the
			// column and no join, so the inherited getters that need cpfCodNcm are never reached.
			parametrosParciais.add(new ParametroCampoValor("CPF_COD_NCM", "''"));
			String valor = getRegistros(getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento());
			parametrosParciais.add(new ParametroCampoValor("REGISTROS", valor));
			parametrosParciais.add(new ParametroCampoValor("JOIN_CPF_COD_NCM", ""));
			registros = registroDAO.getSql(EnumApuracao.CRED_REGISTROS_CPF_COD_NCM.toString(), parametrosParciais);
		}

		StringBuilder registrosCompleto = new StringBuilder(registros);
		
		// Registers that cannot relate to 0140 are appended with UNION ALL in every branch, but
		// only when the list is non-empty, because getRegistros needs at least one element.
		List<ParametroCampoValor> lista = getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento();
		if(lista.size() > 0){
			registros = getRegistros(lista);
			registrosCompleto.append(registroDAO.getSql(EnumQueries.UNION_ALL.name(), Arrays.asList(new ParametroCampoValor("UNION", registros))));	
		}
				
		
		return registrosCompleto.toString();
	}

	/**
	 * Retorna caso comum de joins com 0140
	 * @param metadadosRegistro 
	 */
	@Override
	protected String getCasoComum(MetadadosRegistro metadadosRegistro) {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// cpfCodNcm must already be non-null here: getCampoCadastro and the other getters called
		// below dereference it, so this is reached only through getRegistrosCompleto after its
		// scan.
		parametros.add(new ParametroCampoValor("CPF_COD_NCM", cpfCodNcm));
		String valor = getRegistros(getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento());
		parametros.add(new ParametroCampoValor("REGISTROS", valor));
		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
		// The establishment part here is the fixed REG_0140 query. getCasoSemEstabelecimento
		// builds the same shape but takes its establishment and join text from the inherited
		// sem-cadastro builders.
		parametrosParciais.add(new ParametroCampoValor("ESTABELECIMENTO", registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<ParametroCampoValor>())));
		parametrosParciais.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroComum(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		parametros.add(new ParametroCampoValor("JOIN_CPF_COD_NCM", registroDAO.getSql(EnumApuracao.CRED_JOIN_CPF_COD_NCM.name(), parametrosParciais)));
		return registroDAO.getSql(EnumApuracao.CRED_REGISTROS_CPF_COD_NCM.name(), parametros);
	}

	/**
	 * Retorna caso alternativo de joins com 0140, caso registros não tenha 0140
	 * @param metadadosRegistro 
	 */
	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("CPF_COD_NCM", cpfCodNcm));
		String valor = getRegistros(getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento());
		parametros.add(new ParametroCampoValor("REGISTROS", valor));
		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();
		// Only the ESTABELECIMENTO and JOIN_CADASTRO parts differ from getCasoComum; the outer
		// CRED_REGISTROS_CPF_COD_NCM query and its other parameters are the same.
		parametrosParciais.add(new ParametroCampoValor("ESTABELECIMENTO", getEstabelecimentoSemCadastro(getRegistroCadastro())));
		parametrosParciais.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroEstabelecimentoSemCadastro(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		parametros.add(new ParametroCampoValor("JOIN_CPF_COD_NCM", registroDAO.getSql(EnumApuracao.CRED_JOIN_CPF_COD_NCM.name(), parametrosParciais)));

		return registroDAO.getSql(EnumApuracao.CRED_REGISTROS_CPF_COD_NCM.name(), parametros);
	}

	/**
	 * Retorna os registros a serem validados separados por UNION
	 * 
	 * @param listaRegs
	 * @return
	 */
	private String getRegistros(List<ParametroCampoValor> listaRegs) {
		
		List<ParametroCampoValor> parametrosParciais = null;
		String reg = null;

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// The first register is used as is and each later one is wrapped in UNION_ALL. For [A100,
		// C100] the result is the A100 select followed by the UNION ALL of the C100 select. An
		// empty list throws at get(0).
		reg = getSqlRegistro(listaRegs.get(0));
		StringBuilder registros = new StringBuilder(reg);
		
		for (int i = 1; i < listaRegs.size(); i++) {

			reg = getSqlRegistro(listaRegs.get(i));
			parametrosParciais = Arrays.asList(new ParametroCampoValor("UNION", reg));
			registros.append(registroDAO.getSql(EnumQueries.UNION_ALL.name(), parametrosParciais));
		}
		return registros.toString();

	}

	
	/**
	 * Monta a condição SQL de uma linha de condições do cod_cred
	 * 
	 * @param condicoes
	 * @return
	 */
	protected String getSqlCondicao(List<String> condicoes) {
		
		String valor = null;

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();
		List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();

		parametrosParciais = new ArrayList<ParametroCampoValor>();
		// The CST column holds a query id, not a literal, and its text becomes the CST list. The
		// operator is always IN, so CST is never negated here.
		parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
		valor = registroDAO.getSql(condicoes.get(EnumCamposApuracaoCredito.CST.getPosicaoCampo()), new ArrayList<ParametroCampoValor>());
		parametrosParciais.add(new ParametroCampoValor("CST", valor));
		valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
		parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));

		valor = registroDAO.getSql(EnumApuracao.CRED_CST.name(), parametrosParciais);
		parametrosRegistro.add(new ParametroCampoValor("CST", valor));

		// From here on each optional column that is null in the row gives an empty placeholder, so
		// that criterion adds nothing to CRED_CONDICAO. A non-null value is usually a query id
		// resolved through getSql.
		valor = condicoes.get(EnumCamposApuracaoCredito.IND_ORIG_CRED.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("IGUAL_DIFERENTE", registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));
			valor = registroDAO.getSql(EnumApuracao.CRED_IND_ORIG_CRED.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("IND_ORIG_CRED", valor));

		// Only the rate column that matches pisCofins is read. Its query id is itself filled with
		// PC before being wrapped in the ALIQ query.
		if (pisCofins.equals(PIS)) {
			valor = condicoes.get(EnumCamposApuracaoCredito.ALIQ_PIS.getPosicaoCampo());
		} else {
			valor = condicoes.get(EnumCamposApuracaoCredito.ALIQ_COFINS.getPosicaoCampo());
		}
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
			parametrosParciais.add(new ParametroCampoValor("ALIQ", registroDAO.getSql(valor, Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));
			valor = registroDAO.getSql(EnumApuracao.ALIQ.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("ALIQ", valor));

		valor = condicoes.get(EnumCamposApuracaoCredito.ALIQ_QUANT.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));

			// Two marker names turn into IN and NOT_IN text. Any other non-null value is passed
			// through unchanged as IN_NOT_IN.
			if (valor.equals(EnumApuracao.CRED_ALIQ_MONO_UNID_7.name())) {
				valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<ParametroCampoValor>());
			}
			if (valor.equals(EnumApuracao.CRED_DEMAIS_ALIQ_QUANT.name())) {
				valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<ParametroCampoValor>());
			}
			parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));
			valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("ALIQ_QUANT", valor));

		valor = condicoes.get(EnumCamposApuracaoCredito.NAT_BC_CRED.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();

			// When NAT_BC_CRED is present, a second column holds the query id for its operator,
			// while the NAT_BC_CRED value itself goes into the query as raw text.
			valor = condicoes.get(EnumCamposApuracaoCredito.NAT_BC_CRED_IGUAL_DIFERENTE.getPosicaoCampo());
			parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));

			valor = condicoes.get(EnumCamposApuracaoCredito.NAT_BC_CRED.getPosicaoCampo());
			parametrosParciais.add(new ParametroCampoValor("NAT_BC_CRED", valor));
			valor = registroDAO.getSql(EnumApuracao.CRED_NAT_BC_CRED.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("NAT_BC_CRED", valor));

		valor = condicoes.get(EnumCamposApuracaoCredito.NCM_01_02.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			parametrosParciais.add(new ParametroCampoValor("IGUAL_DIFERENTE", registroDAO.getSql(valor, new ArrayList<ParametroCampoValor>())));
			valor = registroDAO.getSql(EnumApuracao.CRED_NCM_0102.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("NCM", valor));

		valor = condicoes.get(EnumCamposApuracaoCredito.COD_PART.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			// For the participant column only presence matters: the row's value is discarded and
			// the fixed CRED_NAO_PF fragment is used.
			valor = registroDAO.getSql(EnumApuracao.CRED_NAO_PF.name(), new ArrayList<ParametroCampoValor>());
		}
		parametrosRegistro.add(new ParametroCampoValor("CPF", valor));
		valor = condicoes.get(EnumCamposApuracaoCredito.CFOP.getPosicaoCampo());
		if (valor == null) {
			valor = "";
		} else {
			parametrosParciais = new ArrayList<ParametroCampoValor>();
			// CRED_CFOP_TABELA has its own query. CRED_CFOP_3 and CRED_CFOP_NAO_3 become equal and
			// not-equal operators for CRED_CFOP, and any other value is used as the operator text
			// itself.
			if (valor.equals(EnumApuracao.CRED_CFOP_TABELA.name())) {
				valor = registroDAO.getSql(EnumApuracao.CRED_CFOP_TABELA.name(), parametrosParciais);
			} else {
				if (valor.equals(EnumApuracao.CRED_CFOP_3.name())) {
					valor = registroDAO.getSql(EnumQueries.IGUAL.name(), new ArrayList<ParametroCampoValor>());
				}
				if (valor.equals(EnumApuracao.CRED_CFOP_NAO_3.name())) {
					valor = registroDAO.getSql(EnumQueries.DIFERENTE.name(), new ArrayList<ParametroCampoValor>());
				}
				parametrosParciais.add(new ParametroCampoValor("IGUAL_DIFERENTE", valor));
				valor = registroDAO.getSql(EnumApuracao.CRED_CFOP.name(), parametrosParciais);
			}
		}
		parametrosRegistro.add(new ParametroCampoValor("CFOP", valor));

		return registroDAO.getSql(EnumApuracao.CRED_CONDICAO.name(), parametrosRegistro);

	}

	/**
	 * Retorna o select dos registros conforme as condições do PIS ou COFINS
	 * 
	 * @return
	 */
	protected String getSqlRegistro(ParametroCampoValor regCampo) {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();
		
		// The SELECT reads the child register that holds the PIS/COFINS values, mapped by
		// getRegistro, while the query id comes from the parent id.
		parametrosRegistro.add(new ParametroCampoValor("REG_PC", getRegistro(regCampo.getId())));
		parametrosRegistro.add(new ParametroCampoValor("CAMPO_PC", regCampo.getValor()));
		parametrosRegistro.add(new ParametroCampoValor("PC", pisCofins));

		// tratamento para códigos de crédito 06 e 07
		String idQuery = "CRED_" + regCampo.getId();
		// For a credit code ending in 06 or 07 and a parent of C500, D100, D500 or F100, a
		// dedicated query is used. For example, id D100 with a code ending in 07 gives
		// CRED_D100_06_07; any other id keeps CRED_ plus the id.
		if (getCodCred().endsWith("06") || getCodCred().endsWith("07")) {
			if (regCampo.getId().equals("C500") || regCampo.getId().equals("D100") || regCampo.getId().equals("D500") || regCampo.getId().equals("F100")) {
				idQuery += "_06_07";
			}
		}

		return registroDAO.getSql(idQuery, parametrosRegistro);
	}

	/**
	 * Retorna o registro que substitui o nível de acordo com PIS ou COFINS
	 * 
	 * @param reg
	 * @return
	 */
	protected String getRegistro(String reg) {

		// A100, C100 and C395 map to a fixed child. C190, C500, D100 and D500 map to the PIS child
		// (C191, C501, D101, D501) or otherwise the COFINS child (C195, C505, D105, D505). The F
		// registers map to themselves, and any other id gives null.
		if (reg.equals("A100")) {
			return "A170";
		} else {
			if (reg.equals("C100")) {
				return "C170";
			} else {
				if (reg.equals("C395")) {
					return "C396";
				} else {
					if (reg.equals("C190")) {
						return pisCofins.equals(PIS) ? "C191" : "C195";
					} else {
						if (reg.equals("C500")) {
							return pisCofins.equals(PIS) ? "C501" : "C505";
						} else {
							if (reg.equals("D100")) {
								return pisCofins.equals(PIS) ? "D101" : "D105";
							} else {
								if (reg.equals("D500")) {
									return pisCofins.equals(PIS) ? "D501" : "D505";
								} else {
									if (reg.equals("F100")) {
										return "F100";
									} else {
										if (reg.equals("F120")) {
											return "F120";
										} else {
											if (reg.equals("F130")) {
												return "F130";
											} else {
												if (reg.equals("F150")) {
													return "F150";
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Assigns the session field inherited from the superclass, which the static helpers above read
	 * through their parameter.
	 */
	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

	@Override
	protected String getCampoCadastro() {
		// COD_NCM selects the item register 0200 and field COD_ITEM; any other non-null value, in
		// practice CPF, selects the participant register 0150 and field COD_PART.
		return cpfCodNcm.equals(COD_NCM) ? "COD_ITEM" : "COD_PART";
	}

	@Override
	protected String getCampoReferencia() {
		return cpfCodNcm.equals(COD_NCM) ? "COD_ITEM" : "COD_PART";
	}

	@Override
	protected String getRegistroCadastro() {
		return cpfCodNcm.equals(COD_NCM) ? "0200" : "0150";
	}

	@Override
	protected String getRegistroReferencia(MetadadosRegistro metadadosRegistro) {
		// Always ITENS, whatever metadata is passed, which is why null is accepted by getCasoComum
		// and getCasoSemEstabelecimento.
		return "ITENS";
	}

	/**
	 * Retorna o tipo de inconsistência padrão para essas validações (ERRO)
	 */
	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ERRO;
	}


}
