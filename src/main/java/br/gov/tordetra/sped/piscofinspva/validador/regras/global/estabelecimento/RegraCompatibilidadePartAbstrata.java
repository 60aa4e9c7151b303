/*
 * Builds the SQL for the rule that checks operations against the participant register 0150.
 * getCasoComum and getCasoSemEstabelecimento each fill a parameter list through setParametros.
 * Each then adds an establishment fragment, a join from 0150 to the reference record on COD_PART,
 * a CFOP credit join that is used only for C170, and a per-record exclusion clause. The DAO then
 * renders the REGRA_COMPATIBILIDADE_PART query from that list. The two cases differ only in how
 * the establishment fragment and the 0150 join are obtained. Subclasses pick the CST column
 * through getNomeCampo.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Regra: Compatibilidade das operações com o cadastro de participantes
 * (registro 0150), considerando o CST do PIS/COFINS e as exceções de cada
 * registro (C170, A170 e F100).
 */
public abstract class  RegraCompatibilidadePartAbstrata
		extends RegraEstabelecimentoAbstrata {

	@Override
	protected String getCasoComum(MetadadosRegistro metadadosRegistro) {

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		setParametros(metadadosRegistro, parametros);
		
		// In the common case the establishment fragment is the rendered 0140 query with no
		// parameters of its own.
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO",
			registroDAO.getSql(
					EnumEstabelecimento.REG_0140.name(),
					new ArrayList<ParametroCampoValor>())));

		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroComum(
				getRegistroCadastro(), 
				getRegistroReferencia(metadadosRegistro),
				getCampoCadastro(), 
				getCampoReferencia())));

		// For any record other than C170 the parameter is still added, as an empty string.
		String joinTabelaCfopCredito = "";
		
		if (metadadosRegistro.getId().equals("C170")) {
			
			joinTabelaCfopCredito = registroDAO.getSql("JOIN_TABELA_CFOP_CREDITO", Collections.emptyList());
		}
		
		parametros.add(new ParametroCampoValor("JOIN_TABELA_CFOP_CREDITO", joinTabelaCfopCredito));
		
		parametros.add(new ParametroCampoValor("EXCECAO", montaExcecoes(metadadosRegistro.getId())));
		
		return registroDAO.getSql(EnumQueries.REGRA_COMPATIBILIDADE_PART.name(), parametros);
	}
	
	/**
	 * C170 rows whose CFOP starts with '3' are left out, so '3102' is excluded and '1102' kept.
	 * A170 and F100 rows with IND_ORIG_CRED equal to '1' are left out. A null there counts as ''
	 * and so stays in. Any other id adds no filter.
	 */
	private String montaExcecoes(final String idRegistro) {
		
		if (idRegistro.equals("C170")) {
			
			return " AND SUBSTRING(CFOP,1,1) != '3' ";
			
		} else if (idRegistro.equals("A170") || idRegistro.equals("F100")) {
			
			return " AND IFNULL(IND_ORIG_CRED,'') != '1' ";
		}
		
		return "";
	}
	
	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		setParametros(metadadosRegistro, parametros);
		
		// Without an establishment, the fragment and the join both come from the helpers for that
		// case, keyed on record 0150.
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", 
				getEstabelecimentoSemCadastro(getRegistroCadastro())));

		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroEstabelecimentoSemCadastro(
				getRegistroCadastro(), 
				getRegistroReferencia(metadadosRegistro),
				getCampoCadastro(), 
				getCampoReferencia())));

		String joinTabelaCfopCredito = "";
		
		if (metadadosRegistro.getId().equals("C170")) {
			
			joinTabelaCfopCredito = registroDAO.getSql("JOIN_TABELA_CFOP_CREDITO", Collections.emptyList());
		}
		
		parametros.add(new ParametroCampoValor("JOIN_TABELA_CFOP_CREDITO", joinTabelaCfopCredito));
		
		parametros.add(new ParametroCampoValor("EXCECAO", montaExcecoes(metadadosRegistro.getId())));
	
		return registroDAO.getSql(EnumQueries.REGRA_COMPATIBILIDADE_PART.name(), parametros);
	}

	/**
	 * Fills the hierarchy and column parameters shared by both cases. For F100, JOIN_AVO is empty
	 * and IDENT_ESTAB is "F010". For any other record, JOIN_AVO is rendered from the parent and
	 * grandparent ids in its metadata, and IDENT_ESTAB becomes the grandparent id. Those records
	 * therefore need two levels of parent metadata.
	 */
	protected void setParametros(
			MetadadosRegistro metadadosRegistro, 
			List<ParametroCampoValor> parametros) {

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		String join_avo = "";
		// Starts as "F010" for F100 and "" otherwise. The non-F100 branch below overwrites it.
		String ident_estabelecimento = getIdentificacaoEstabelecimento(metadadosRegistro.getId());
		
		if(!"F100".equals(metadadosRegistro.getId())) {
			
			List<ParametroCampoValor> parametrosAVO = new ArrayList<ParametroCampoValor>();
			
			parametrosAVO.add(new ParametroCampoValor("AVO", metadadosRegistro.getMetadadosRegistroPai().getMetadadosRegistroPai().getId()));
			parametrosAVO.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
			
			join_avo = registroDAO.getSql("JOIN_AVO", parametrosAVO);
		
			ident_estabelecimento = metadadosRegistro.getMetadadosRegistroPai().getMetadadosRegistroPai().getId();
		}

		parametros.add(new ParametroCampoValor("JOIN_AVO", join_avo));
		parametros.add(new ParametroCampoValor("IDENT_ESTAB", ident_estabelecimento));
		// PAI is read for F100 as well, so F100 metadata must also have a parent.
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("FILHO", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("CSTPISCOFINS", getNomeCampo()));
	}

	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
				
		return EnumTipoInconsistencia.ERRO;	
	}

	@Override
	protected MensagensValidador getMensagem() {
		
		return MensagensValidador.MSG_COMPATIBILIDADE_PART;
	}

	@Override
	protected String getRegistroCadastro() {

		return "0150";
	}

	/**
	 * F100 joins 0150 on its own rows. Every other record joins on its parent record, whose id
	 * comes from metadata.
	 */
	@Override
	protected String getRegistroReferencia(MetadadosRegistro metadadosRegistro) {

		if ("F100".equals(metadadosRegistro.getId())) { 

			return metadadosRegistro.getId();
		}
		
		return metadadosRegistro.getMetadadosRegistroPai().getId();
	}
	
	private String getIdentificacaoEstabelecimento(String id) {

		if ("F100".equals(id)) { 

			return "F010";
		}
		
		return "";
	}

	@Override
	protected String getCampoCadastro() {

		return "COD_PART";
	}

	@Override
	protected String getCampoReferencia() {

		return "COD_PART";
	}

	/**
	 * No expected value is reported with these inconsistencies.
	 */
	@Override
	protected String getValorEsperado(Registro registro) {
		
		return null;
	}	
}
