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

/**
 * Componente que monta os fragmentos SQL para o cálculo do crédito
 * a partir dos registros que possuem os créditos.
 */ 
public abstract class RegraApuracaoCredito1002V1Abstrata extends RegraEstabelecimentoAbstrata {

	private String codCred = null;
	private String pisCofins = null;
	/**
	 * pisCofins is compared against these values. Only PIS is tested explicitly; anything else is
	 * handled as COFINS.
	 */
	protected static String PIS = "PIS";	
	protected static String COFINS = "COFINS";	
	/**
	 * Set by getRegistrosCompleto and read afterwards by the cadastro getters and the two join
	 * cases. It is mutable per-instance state, so calls depend on that order.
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
	 * Obtém a lista de códigos de crédito definidos em ApuracaoCredito.
	 * 
	 * @return A lista de códigos de crédito.
	 */
	protected Set<String> getListaCodCred() {
		// The keys of the ApuracaoCredito map are the credit codes.
		return ApuracaoCredito.getApuracao().keySet();
	}
	
	@Override
	public abstract List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao;
	
	/**
	 *  Obtém a lista dos registros/campos que podem ter relação com o estabelecimento.
	 *  
	 * @return Os registros/campos da implementação da regra correspondente.
	 */
	protected abstract List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento();
	
	/**
	 *  Obtém a lista dos registros/campos que não podem ter relação com o estabelecimento.
	 *  
	 * @return Os registros/campos da implementação da regra correspondente.
	 */
	protected abstract List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento();
	
	/**
	 * Verifica se a atividade da empresa é imobiliária (IND_ATIV igual a 4).
	 */
	public static boolean isAtividadeImobiliaria(final SessaoVep sessao) {
		 boolean atividadeImobiliaria = false;
		 // Registro0000 must be in the session, since it is dereferenced without a null check.
		 // IND_ATIV is compared as text.
		 final Registro registro0000 = ((Registro) sessao.getObjetoNaSessao("Registro0000"));		
		 if (registro0000.getCampo("IND_ATIV").getValor().equals("4")){
			 atividadeImobiliaria = true;
		 }
		 return atividadeImobiliaria;
	}

	/**
	 * Verifica se a empresa é exclusivamente cumulativa.
	 */
	public static boolean isExclusivamenteCumulativo(final SessaoVep sessao) {
		 boolean exclusivamenteCumulativo = false;
		 final Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110");		
		 // A missing Registro0110 counts as not exclusively cumulative.
		 if (registro0110 != null && registro0110.getCampo("COD_INC_TRIB").getValor().equals("2")){
			 exclusivamenteCumulativo = true;
		 }
		 return exclusivamenteCumulativo;
	}
	
	/**
	 * Monta as queries SQL de cada condição de crédito especificada em ApuracaoCredito.
	 * 
	 * @return O fragmento SQL com as condições de cada ação de crédito.
	 */
	protected String getCondicoes() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<List<String>> listaCodCred = ApuracaoCredito.getCondicoesPorCodCred(this.getCodCred());
		
		// At least one condition is required, since element 0 is read unconditionally. The first
		// condition is taken as is and each later one is wrapped in the OR template. For example,
		// three conditions give c1, OR(c2), OR(c3).
		String condicao = getSqlCondicao(listaCodCred.get(0));
		StringBuilder condicoes = new StringBuilder(condicao);
		for (int i = 1; i < listaCodCred.size(); i++) {
			condicao = getSqlCondicao(listaCodCred.get(i));
			List<ParametroCampoValor> parametrosParciais = new ArrayList<>();
			parametrosParciais.add(new ParametroCampoValor("OR", condicao));
			condicoes.append(registroDAO.getSql(EnumQueries.OR.name(), parametrosParciais));
		}
		
		return condicoes.toString();
	}
	
	/**
	 * Monta a sentença de join existente entre o registro pai e filho.
	 * 
	 * @param  registro    O registro pai.
	 * @param  registroFilho  O registro filho.
	 * @param  left Identifica se é left join.
	 * 
	 * @return O fragmento SQL da sentença join.
	 */
	protected String getJoinReg(String registro, String registroFilho, boolean left) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosParciais = new ArrayList<>();
		parametrosParciais.add(new ParametroCampoValor("REG", registro));
		parametrosParciais.add(new ParametroCampoValor("REG_FILHO", registroFilho));
		parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
		parametrosParciais.add(new ParametroCampoValor("COD_CRED", this.getCodCred()));
		// The plain JOIN template is the default and is replaced when left is true. The chosen
		// text fills JOIN_LEFT_JOIN in CRED_JOIN_REG.
		String join = registroDAO.getSql(EnumQueries.JOIN.name(), new ArrayList<>());
		if (left) {
			join = registroDAO.getSql(EnumQueries.LEFT_JOIN.name(), new ArrayList<>());			
		}
		parametrosParciais.add(new ParametroCampoValor("JOIN_LEFT_JOIN", join));

		return registroDAO.getSql(EnumApuracao.CRED_JOIN_REG.name(), parametrosParciais);
	}
	
	/**
	 * Obtém os registros a serem considerados para o fechamento da consulta do
	 * cálculo do crédito, de acordo com o tipo de queries de cada registro envolvido.
	 * 
	 * @param listaCodCred As condições de crédito a serem consideradas.
	 * 
	 * @return O fragmento SQL com os registros de acordo com o argumento passado.
	 */
	protected String getRegistrosCompleto(List<List<String>> listaCodCred) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosParciais;
		
		// Reset on every call so a value left from an earlier codCred cannot leak into this query.
		this.cpfCodNcm = null;
		for (List<String> condicao : listaCodCred) {
			// COD_PART is checked after NCM_01_02, so within one condition CPF wins over COD_NCM.
			// Across conditions the last one that sets either field decides. For example, a
			// COD_PART condition followed by an NCM-only condition leaves COD_NCM.
			if (condicao.get(EnumCamposApuracaoCredito.NCM_01_02.getPosicaoCampo())  != null) {
				this.cpfCodNcm = COD_NCM;
			}
			if (condicao.get(EnumCamposApuracaoCredito.COD_PART.getPosicaoCampo())  != null) {
				this.cpfCodNcm = CPF;
			}
		}
		
		String registros = null;
		// Only this branch calls getCasoComum and getCasoSemEstabelecimento, which read cpfCodNcm
		// through the cadastro getters. Those getters dereference it, so it must be non-null here.
		// The else branch fills the same template with a literal SQL empty string and no cadastro
		// join.
		if (this.cpfCodNcm != null) {
			parametrosParciais = new ArrayList<>();
			parametrosParciais.add(new ParametroCampoValor("A", this.getCasoComum(null)));
			parametrosParciais.add(new ParametroCampoValor("B", this.getCasoSemEstabelecimento(null)));
			registros = registroDAO.getSql(EnumQueries.A_UNION_B.toString(), parametrosParciais);
		} else {
			parametrosParciais = new ArrayList<>();
			parametrosParciais.add(new ParametroCampoValor("CPF_COD_NCM", "''"));
			String valor = getRegistros(this.getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento());
			parametrosParciais.add(new ParametroCampoValor("REGISTROS", valor));
			parametrosParciais.add(new ParametroCampoValor("JOIN_CPF_COD_NCM", ""));
			
			registros = registroDAO.getSql(EnumApuracao.CRED_REGISTROS_CPF_COD_NCM.toString(), parametrosParciais);
		}
		
		StringBuilder registrosCompleto = new StringBuilder(registros);
		
		List<ParametroCampoValor> lista = this.getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento();
		// getRegistros reads element 0, so an empty list would throw. This list may be empty, but
		// the list with possible relation to the establishment must not be.
		if (lista.size() > 0) {
			registros = getRegistros(lista);
			registrosCompleto.append(registroDAO.getSql(EnumQueries.UNION_ALL.name(), Arrays.asList(new ParametroCampoValor("UNION", registros))));
		}
		
		return registrosCompleto.toString();
	}
	
	@Override
	protected String getCasoComum(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		parametros.add(new ParametroCampoValor("CPF_COD_NCM", cpfCodNcm));
		String valor = getRegistros(getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento());
		parametros.add(new ParametroCampoValor("REGISTROS", valor));
		
		List<ParametroCampoValor> parametrosParciais = new ArrayList<>();
		parametrosParciais.add(new ParametroCampoValor("ESTABELECIMENTO", registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<>())));
		parametrosParciais.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroComum(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		parametros.add(new ParametroCampoValor("JOIN_CPF_COD_NCM", registroDAO.getSql(EnumApuracao.CRED_JOIN_CPF_COD_NCM.name(), parametrosParciais)));
		
		return registroDAO.getSql(EnumApuracao.CRED_REGISTROS_CPF_COD_NCM.name(), parametros);
	
	}
	
	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		parametros.add(new ParametroCampoValor("CPF_COD_NCM", cpfCodNcm));
		String valor = getRegistros(getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento());
		parametros.add(new ParametroCampoValor("REGISTROS", valor));
		
		List<ParametroCampoValor> parametrosParciais = new ArrayList<>();
		parametrosParciais.add(new ParametroCampoValor("ESTABELECIMENTO", getEstabelecimentoSemCadastro(this.getRegistroCadastro())));
		parametrosParciais.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroEstabelecimentoSemCadastro(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		parametros.add(new ParametroCampoValor("JOIN_CPF_COD_NCM", registroDAO.getSql(EnumApuracao.CRED_JOIN_CPF_COD_NCM.name(), parametrosParciais)));
		
		return registroDAO.getSql(EnumApuracao.CRED_REGISTROS_CPF_COD_NCM.name(), parametros);
	}
	
	
	/**
	 * Monta um fragmento SQL com os registros concatenados por UNION ALL.
	 * 
	 * @param  listaRegs A lista de registros/campos a serem incluídos no fragmento SQL final.
	 * 
	 * @return A string com os registros fornecidos.
	 */
	private String getRegistros(List<ParametroCampoValor> listaRegs){
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The list must be non-empty. Records after the first are appended through the UNION ALL
		// template.
		String reg = getSqlRegistro(listaRegs.get(0));
		StringBuilder registros = new StringBuilder(reg);
		for (int i = 1; i < listaRegs.size(); i++) {
			reg = getSqlRegistro(listaRegs.get(i));
			List<ParametroCampoValor> parametrosParciais = new ArrayList<>();
			parametrosParciais.add(new ParametroCampoValor("UNION", reg));
			registros.append(registroDAO.getSql(EnumQueries.UNION_ALL.name(), parametrosParciais));
		}
		
		return registros.toString();
	}
	
	/**
	 * Monta as condições de crédito de uma ação de crédito.
	 * 
	 * @param  condicoes A lista de condições de crédito da ação de crédito.
	 * 
	 * @return As condições em forma de fragmento SQL.
	 */
	protected String getSqlCondicao(List<String> condicoes) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosRegistro = new ArrayList<>();
		List<ParametroCampoValor> parametrosParciais = new ArrayList<>();
		String valor = null;
		
		// CST
		parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
		// The CST position must always hold a query id, and CST is always filtered with IN.
		valor = registroDAO.getSql(condicoes.get(EnumCamposApuracaoCredito.CST.getPosicaoCampo()), new ArrayList<>());
		parametrosParciais.add(new ParametroCampoValor("CST", valor));
		valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<>());
		parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));
					
		valor = registroDAO.getSql(EnumApuracao.CRED_CST.name(), parametrosParciais);
		parametrosRegistro.add(new ParametroCampoValor("CST", valor));
		
		// IND_ORIG_CRED
		valor = condicoes.get(EnumCamposApuracaoCredito.IND_ORIG_CRED.getPosicaoCampo());
		// Each optional field left null becomes an empty string, which blanks its placeholder in
		// CRED_CONDICAO and drops that filter. Non-null values are query ids resolved through
		// getSql.
		if (valor == null) {
			valor = "";			
		} else {
			parametrosParciais = new ArrayList<>();
			parametrosParciais.add(new ParametroCampoValor("IGUAL_DIFERENTE", registroDAO.getSql(valor, new ArrayList<>())));			
			valor = registroDAO.getSql(EnumApuracao.CRED_IND_ORIG_CRED.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("IND_ORIG_CRED", valor));
		
		// ALIQ
		if (pisCofins.equals(PIS)) {
			valor = condicoes.get(EnumCamposApuracaoCredito.ALIQ_PIS.getPosicaoCampo());			
		} else {
			valor = condicoes.get(EnumCamposApuracaoCredito.ALIQ_COFINS.getPosicaoCampo());			
		}
		if (valor == null) {
			valor = "";			
		} else {
			parametrosParciais = new ArrayList<>();
			parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));			
			parametrosParciais.add(new ParametroCampoValor("ALIQ", registroDAO.getSql(valor, Arrays.asList(new ParametroCampoValor("PC", pisCofins)))));
			valor = registroDAO.getSql(EnumApuracao.ALIQ.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("ALIQ", valor));
		
		// ALIQ_QUANT
		valor = condicoes.get(EnumCamposApuracaoCredito.ALIQ_QUANT.getPosicaoCampo());
		if (valor == null) {
			valor = "";			
		} else {
			parametrosParciais = new ArrayList<>();
			parametrosParciais.add(new ParametroCampoValor("PC", pisCofins));
			// Only these two markers are translated to IN or NOT IN. Any other value is passed
			// through unchanged as the operator text.
			if (valor.equals(EnumApuracao.CRED_ALIQ_MONO_UNID_7.name())) {
				valor = registroDAO.getSql(EnumQueries.IN.name(), new ArrayList<>());				
			}
			if (valor.equals(EnumApuracao.CRED_DEMAIS_ALIQ_QUANT.name())) {
				valor = registroDAO.getSql(EnumQueries.NOT_IN.name(), new ArrayList<>());				
			}			
			parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", valor));
			valor = registroDAO.getSql(EnumApuracao.CRED_ALIQ_QUANT.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("ALIQ_QUANT", valor));
		
		// NAT_BC_CRED
		valor = condicoes.get(EnumCamposApuracaoCredito.NAT_BC_CRED.getPosicaoCampo());
		if (valor == null) {
			valor = "";			
		} else {
			parametrosParciais = new ArrayList<>();
			// The null test is on NAT_BC_CRED, but the IN/NOT IN query id comes from
			// NAT_BC_CRED_IGUAL_DIFERENTE, which must then be non-null. NAT_BC_CRED itself is
			// inserted as raw text, not looked up as a query id.
			valor = condicoes.get(EnumCamposApuracaoCredito.NAT_BC_CRED_IGUAL_DIFERENTE.getPosicaoCampo());
			parametrosParciais.add(new ParametroCampoValor("IN_NOT_IN", registroDAO.getSql(valor, new ArrayList<>())));
			valor = condicoes.get(EnumCamposApuracaoCredito.NAT_BC_CRED.getPosicaoCampo());			
			parametrosParciais.add(new ParametroCampoValor("NAT_BC_CRED", valor));
			valor = registroDAO.getSql(EnumApuracao.CRED_NAT_BC_CRED.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("NAT_BC_CRED", valor));
		
		// NCM_01_02
		valor = condicoes.get(EnumCamposApuracaoCredito.NCM_01_02.getPosicaoCampo());
		if (valor == null) {
			valor = "";			
		} else {
			parametrosParciais = new ArrayList<>();
			parametrosParciais.add(new ParametroCampoValor("IGUAL_DIFERENTE", registroDAO.getSql(valor, new ArrayList<>())));
			valor = registroDAO.getSql(EnumApuracao.CRED_NCM_0102.name(), parametrosParciais);
		}
		parametrosRegistro.add(new ParametroCampoValor("NCM", valor));
		
		// COD_PART
		valor = condicoes.get(EnumCamposApuracaoCredito.COD_PART.getPosicaoCampo());
		if (valor == null) {
			valor = "";			
		} else {
			// Only the presence of COD_PART matters; its content is ignored and replaced by the
			// CRED_NAO_PF filter under the "CPF" placeholder.
			valor = registroDAO.getSql(EnumApuracao.CRED_NAO_PF.name(), new ArrayList<>());
		}
		parametrosRegistro.add(new ParametroCampoValor("CPF", valor));
		
		// CFOP
		valor = condicoes.get(EnumCamposApuracaoCredito.CFOP.getPosicaoCampo());
		if (valor == null) {
			valor = "";			
		} else {
			parametrosParciais = new ArrayList<>();
			// CRED_CFOP_TABELA is itself the query id. CRED_CFOP_3 and CRED_CFOP_NAO_3 become
			// IGUAL and DIFERENTE inside CRED_CFOP, and other values are passed through as
			// operator text.
			if (valor.equals(EnumApuracao.CRED_CFOP_TABELA.name())) {
				valor = registroDAO.getSql(EnumApuracao.CRED_CFOP_TABELA.name(), parametrosParciais);
			} else {
				if (valor.equals(EnumApuracao.CRED_CFOP_3.name())) {
					valor = registroDAO.getSql(EnumQueries.IGUAL.name(), new ArrayList<>());
				} 
				if (valor.equals(EnumApuracao.CRED_CFOP_NAO_3.name())) {
					valor = registroDAO.getSql(EnumQueries.DIFERENTE.name(), new ArrayList<>());					
				}
				parametrosParciais.add(new ParametroCampoValor("IGUAL_DIFERENTE", valor));			
				valor = registroDAO.getSql(EnumApuracao.CRED_CFOP.name(), parametrosParciais);
			}
		}
		parametrosRegistro.add(new ParametroCampoValor("CFOP", valor));

		return registroDAO.getSql(EnumApuracao.CRED_CONDICAO.name(), parametrosRegistro);
	}

	/**
	 * Monta o fragmento SQL de um determinado registro conforme as queries cadastradas.
	 * 
	 * @param  regCampo O registro/campo a ser montado o fragmento SQL.
	 * 
	 * @return O fragmento SQL do registro/campo.
	 */
	protected String getSqlRegistro(ParametroCampoValor regCampo) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosRegistro = new ArrayList<>();
		parametrosRegistro.add(new ParametroCampoValor("REG_PC", this.getRegistro(regCampo.getId())));
		parametrosRegistro.add(new ParametroCampoValor("CAMPO_PC", regCampo.getValor()));
		parametrosRegistro.add(new ParametroCampoValor("PC", pisCofins));
		String compl = "";
		if ("F130".equals(regCampo.getId())) {
			compl = "_1002_V1";
		}
		// The query id is built from the record id. For example, F130 gives "CRED_F130_1002_V1",
		// and D100 with codCred ending in "06" gives "CRED_D100_06_07".
		String idQuery = "CRED_" + regCampo.getId() + compl;
		
		// codCred must be set before this call. Only the suffix is tested, so any code ending in
		// 06 or 07 selects the variant queries.
		if ((this.getCodCred().endsWith("06") || this.getCodCred().endsWith("07")) &&
			(regCampo.getId().equals("C500") || regCampo.getId().equals("D100") || regCampo.getId().equals("D500") ||
			 regCampo.getId().equals("F100"))) {
			idQuery = idQuery + "_06_07";
		}

		return registroDAO.getSql(idQuery, parametrosRegistro);
	}
	
	/**
	 * Obtém o registro PIS ou COFINS em função dos registros que possuem tais campos.
	 * 
	 * @param  reg O registro de origem.
	 * 
	 * @return O registro PIS ou COFINS, em função do registro fornecido e da identificação
	 * do PIS (ou COFINS), ou null se o registro não for tratado.
	 */
	protected String getRegistro(String reg) {
		if (reg.equals("A100")) {
			return "A170";
		} else if (reg.equals("C100")) {
			return"C170";
		} else if (reg.equals("C395")) {
			return "C396";
		} else if (reg.equals("C190")){
			return pisCofins.equals(PIS) ? "C191" : "C195";
		} else if (reg.equals("C500")) {
			return this.pisCofins.equals(PIS) ? "C501" : "C505";
		} else if (reg.equals("D100")){
			return pisCofins.equals(PIS) ? "D101" : "D105";
		} else if (reg.equals("D500")) {
			return this.pisCofins.equals(PIS) ? "D501" : "D505";
		} else if (reg.equals("F100")) {
			return "F100";
		} else if (reg.equals("F120")) {
			return "F120";
		} else if (reg.equals("F130")) {
			return "F130";
		} else if (reg.equals("F150")) {
			return "F150";
		} else {
			return null;
		}
	}
	
	protected void setSessao(final SessaoVep sessao){
		this.sessao = sessao;
	}
	
	/**
	 * @return O campo primário do registro de cadastro (item ou participante).
	 */	
	@Override
	protected String getCampoCadastro() {
		// cpfCodNcm must be non-null. Any value other than COD_NCM selects the participant side.
		return cpfCodNcm.equals(COD_NCM) ? "COD_ITEM" : "COD_PART";
	}
	
	/**
	 * @return O campo identificador do registro de cadastro (item ou participante) nas operações apuradas.
	 */	
	@Override
	protected String getCampoReferencia() {
		return cpfCodNcm.equals(COD_NCM) ? "COD_ITEM" : "COD_PART";
	}
	
	/**
	 * @return O registro de cadastro de item (0200) ou de participante (0150).
	 */	
	@Override
	protected String getRegistroCadastro() {
		return cpfCodNcm.equals(COD_NCM) ? "0200" : "0150";
	}

	/**
	 * @return O registro onde se encontram as operações apuradas.
	 */	
	@Override
	protected String getRegistroReferencia(MetadadosRegistro metadadosRegistro) {
		// The argument is ignored, which is why the callers in getRegistrosCompleto can pass null.
		return "ITENS";
	}
	
	
	/**
	 * @return O tipo de inconsistência verificada
	 */	
	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ERRO;
	}
}
