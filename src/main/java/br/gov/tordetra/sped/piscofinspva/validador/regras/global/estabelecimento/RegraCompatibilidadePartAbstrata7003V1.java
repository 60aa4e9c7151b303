/*
 * Checks participant compatibility by running the REGRA_COMPATIBILIDADE_PART_7003_V1 query
 * directly in validarRegistro instead of going through the SQL-building hooks. Those hooks, and
 * the 0150 register and field getters, return null here. Parameters come from setParametros plus
 * EXCECAO, the C170-only CFOP credit join and REF_CADASTRO. Each returned row is checked against
 * the inherited listaInconsistenciasJaRegistradas, reported unless isCodItemDuplicado holds, and
 * then added to that list. The result iterator is closed in a finally block, and persistence
 * errors are wrapped as ExcecaoValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RegraCompatibilidadePartAbstrata7003V1 extends RegraEstabelecimentoAbstrata {

	/**
	 * Returns the rows the query flags. A persistence error goes up as ExcecaoValidacao.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		// Only rows that pass both the already-registered check and the duplicate-item check end
		// up in this list.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		setParametros(metadadosRegistro, parametros);
		
		parametros.add(new ParametroCampoValor("EXCECAO", montaExcecoes(metadadosRegistro.getId())));

		String joinTabelaCfopCredito = "";
		
		if (metadadosRegistro.getId().equals("C170")) {
			
			joinTabelaCfopCredito = registroDAO.getSql("JOIN_TABELA_CFOP_CREDITO", Collections.emptyList());
		}
		
		parametros.add(new ParametroCampoValor("JOIN_TABELA_CFOP_CREDITO", joinTabelaCfopCredito));

		// REF_CADASTRO is "F100" for F100 and the parent record id otherwise. The query gets this
		// name instead of a prebuilt 0150 join.
		parametros.add(new ParametroCampoValor("REF_CADASTRO", this.getRegistroReferencia(metadadosRegistro)));
		
		try {
			
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, 
					EnumQueries.REGRA_COMPATIBILIDADE_PART_7003_V1.toString(), parametros);
			
			// The inner try closes the iterator even when building an inconsistency fails partway
			// through the rows.
			try {
			// The label lets the continue inside the comparison loop skip straight to the next row
			// instead of only ending the inner loop.
			proximoRegistro:
			for (Registro registro : registros) {
				
	            // This candidate is used only for the comparison. The result list and the seen
	            // list each get their own newly built instance.
	            Inconsistencia inconsistenciaCandidata = getInconsistencia(registro, getTipoInconsistencia(),
	                    getValorEsperado(registro));

	            // A row counts as already registered only if line, field, record name and record
	            // id all match. A match skips only this row.
	            for (Inconsistencia ic : listaInconsistenciasJaRegistradas) {

	                if (ic.getLinhaArquivo().equals(inconsistenciaCandidata.getLinhaArquivo())
	                        && ic.getIdentificadorCampo().equals(inconsistenciaCandidata.getIdentificadorCampo())
	                        && ic.getNomeRegistro()
	                        .equals(inconsistenciaCandidata.getNomeRegistro())
	                        && ic.getIdRegistro().equals(inconsistenciaCandidata.getIdRegistro())) {

	                    // Inconsistência já registrada: ignora este registro
	                    continue proximoRegistro;
					}
				}
				
	            // A row whose item code is duplicated is not reported, though it is still added to
	            // the seen list below.
	            if (!isCodItemDuplicado(registro)) {
					
					inconsistencias.add(getInconsistencia(registro, 
							getTipoInconsistencia(),
	                        getValorEsperado(registro)));
				}
				
	            // The row is recorded even when skipped above, so a later matching row is
	            // skipped.
	            listaInconsistenciasJaRegistradas
	                    .add(getInconsistencia(registro, getTipoInconsistencia(),
	                            getValorEsperado(registro)));
			}
				
			} finally {
			registros.fechar();
			}

		} catch (ExcecaoAcessoPersistencia e) {
			
			// Query and iteration failures reach the caller only as ExcecaoValidacao.
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}
	
	/**
	 * Uses the same exclusion clauses as the non-7003 rule. For example, a C170 row with CFOP
	 * '3102' is dropped, and an A170 or F100 row is dropped only when IND_ORIG_CRED is '1'.
	 */
	private String montaExcecoes(final String idRegistro) {
		
		if (idRegistro.equals("C170")) {
			
			return " AND SUBSTRING(CFOP,1,1) != '3' ";
			
		} else if (idRegistro.equals("A170") || idRegistro.equals("F100")) {
			
			return " AND IFNULL(IND_ORIG_CRED,'') != '1' ";
		}
		
		return "";
	}
	
	/**
	 * Returns null because validarRegistro here builds and runs its own query and calls neither
	 * this nor getCasoSemEstabelecimento.
	 */
	@Override
	protected String getCasoComum(MetadadosRegistro metadadosRegistro) {

		return null;
	}
	
	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {

		return null;
	}

	/**
	 * For F100, JOIN_AVO is empty and IDENT_ESTAB is "F010". For any other record, both come from
	 * the parent and grandparent metadata. PAI is read for every record.
	 */
	protected void setParametros(
			MetadadosRegistro metadadosRegistro, 
			List<ParametroCampoValor> parametros) {

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		String join_avo = "";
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

	/**
	 * Returns null because the 0150 link here is made through REF_CADASTRO rather than a join
	 * built from the register and field getters.
	 */
	@Override
	protected String getRegistroCadastro() {

		return null;
	}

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

		return null;
	}

	@Override
	protected String getCampoReferencia() {

		return null;
	}

	/**
	 * Inconsistencies carry no expected value.
	 */
	@Override
	protected String getValorEsperado(Registro registro) {
		
		return null;
	}	
}
