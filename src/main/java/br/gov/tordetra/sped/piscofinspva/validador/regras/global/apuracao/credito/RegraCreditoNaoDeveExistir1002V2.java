/*
 * Reports or deletes the parent and child rows that a stored query returns for each credit code
 * from getListaCodCred. It follows the same pattern as the V1 rule, with two extra SQL fragments.
 * validarRegistro and gerarRegistro both call executarPesquisa once per code. That call stores the
 * code and the PIS/COFINS choice on the instance for the field-list overrides to read. Each result
 * row holds the parent id in field 0 and the child id in field 1, and an empty child id makes the
 * parent the target. erroM100 carries that choice to getMensagem, so the message matches the last
 * row handled. The getCampoCadastro, getCampoReferencia and getRegistroCadastro overrides all
 * return null.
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

//M100 Ref: M105
public class RegraCreditoNaoDeveExistir1002V2 extends
		RegraApuracaoCredito1002V2Abstrata implements IGeradorRegistrosFaltantes {

	/**
	 * Set for each row by getInconsistencia and gerarRegistro: true when the row's child id is
	 * empty, so the parent is the target. getMensagem reads it, so it must be set first.
	 */
	private boolean erroM100= true;
	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// When isAtividadeImobiliaria holds for the session, no query runs and the list stays
		// empty.
		if(RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao))
			return inconsistencias;
		
		try {
			// One query runs per credit code, each returned row becomes one inconsistency, and
			// each iterator is closed before the next code.
			for (String codCred : this.getListaCodCred())
			{
				IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);

				for (Registro registro : registros) 
				{
					inconsistencias.add(getInconsistencia(metadadosRegistro, registro));
				}
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures surface as validation failures.
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}
	
	@SuppressWarnings("unchecked")
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro,String codCred) throws ExcecaoAcessoPersistencia
	{
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// The code and the PIS/COFINS choice are stored before the parameters are built, because
		// the getListaRegistroCampo overrides below read getCodCred and getPisCofins.
		setCodCred(codCred);
		// Only a child id of exactly M105 selects PIS; any other child id selects COFINS.
		this.setPisCofins(metadadosRegistro.getId().equals("M105") ? RegraApuracaoCreditoAbstrata.PIS : RegraApuracaoCreditoAbstrata.COFINS);
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		// REG is the parent record id and REG_FILHO the child's. JOIN_REG, REGISTROS and CONDICOES
		// come from inherited helpers, with REGISTROS using the conditions that
		// ApuracaoCredito1002V2 gives for this code.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("PC", this.getPisCofins()));
		parametros.add(new ParametroCampoValor("COD_CRED", codCred));		
		parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro.getMetadadosRegistroPai().getId(), metadadosRegistro.getId(), true)));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistrosCompleto(ApuracaoCredito1002V2.getCondicoesPorCodCred(codCred))));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes()));
		// When possuiCondicaoCodItem is set, these two parameters carry SQL text fetched from the
		// DAO by the CRED_NCM_MONO_UNID and CRED_COUNT_NCM_GRUPO_7 query names. Otherwise each
		// carries an empty string.
		parametros.add(new ParametroCampoValor("JOIN_CRED_NCM_MONO_UNID", this.possuiCondicaoCodItem ? registroDAO.getSql(EnumApuracao.CRED_NCM_MONO_UNID.name(), new ArrayList<ParametroCampoValor>()): ""));
		parametros.add(new ParametroCampoValor("COUNT_NCM_GRUPO_7", this.possuiCondicaoCodItem ? registroDAO.getSql(EnumApuracao.CRED_COUNT_NCM_GRUPO_7.name(), new ArrayList<ParametroCampoValor>()) : ""));

		registroDAO = this.persistencia.getRegistroDAO();
		// Exclusively cumulative sessions use the same query name as V1. All other sessions use
		// REGRA_CREDITO_NAO_DEVE_EXISTIR_1002_V2.
		if(RegraApuracaoCreditoAbstrata.isExclusivamenteCumulativo(sessao)){
			return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CREDITO_NAO_DEVE_EXISTIR_EXCLU_CUM.name(), parametros);
		}
		return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CREDITO_NAO_DEVE_EXISTIR_1002_V2.name(), parametros);
	}

	@SuppressWarnings("unchecked")
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {	

		// Caso seja Emp. Imob., não entra na regra.
		if (RegraApuracaoCreditoAbstrata.isAtividadeImobiliaria(sessao))
			return;
		
		for (String codCred : this.getListaCodCred()){	
			
			IIteradorRegistro registros = executarPesquisa(metadadosRegistro, codCred);

			for (Registro registroSobrando : registros) {
				
				long idReg;
				String idMetaReg;
				
				// Field 0 holds the parent id and field 1 the child id. An empty child id removes
				// the parent record; otherwise only the child record goes. Field 0 must parse as a
				// long in both cases, or a NumberFormatException escapes.
				String m100Id = registroSobrando.getCampo(0).getValor();
				String m105Id = registroSobrando.getCampo(1).getValor();
				
				if(m105Id.equals("")){
					erroM100 = true;
				}else{
					erroM100 = false;
				}
				
				idReg = Long.parseLong(m100Id);
				idMetaReg = metadadosRegistro.getMetadadosRegistroPai().getId();
			 	
				if(erroM100 == false){			
					idReg = Long.parseLong(m105Id);
					idMetaReg = metadadosRegistro.getId();
				} 
				
				// A corrupted record is printed and the next row is processed.
				try {
					Registro registro = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro(idMetaReg), idReg);
					persistencia.getRegistroDAO().remover(registro);
				} catch (ExcecaoRegistroCorrompido e) {
					e.printStackTrace();
				}
			}
			
			registros.fechar();
			
			// Once this code's rows are removed, a second query on the parent record type runs
			// with two child ids, and every parent row it returns is removed.
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

			parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getMetadadosRegistroPai().getId()));
			parametros.add(new ParametroCampoValor("REG_FILHO_A", metadadosRegistro.getId()));
			// Keeps the first two characters of the child id and appends 10, so M505 gives M510.
			parametros.add(new ParametroCampoValor("REG_FILHO_B", metadadosRegistro.getId().substring(0,2).concat("10")));		

			IIteradorRegistro registrosSemFilhosNaoCisaoNaoImob = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(),EnumApuracao.APURACAO_NAO_CISAO_NAO_IMOB.name(), parametros);

			for (Registro registro : registrosSemFilhosNaoCisaoNaoImob) 
			{
				persistencia.getRegistroDAO().remover(registro);
			}		
			
			registrosSemFilhosNaoCisaoNaoImob.fechar();
		}
	}

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento() {
		
		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

		// The base field is VL_BC_PIS, or VL_BC_COFINS when the stored choice is COFINS.
		String campo = "VL_BC_PIS";
		
		if(this.getPisCofins().equals(RegraApuracaoCreditoAbstrata.COFINS))
			campo = "VL_BC_COFINS";
		
		referencias.add(new ParametroCampoValor("A100", campo));
		referencias.add(new ParametroCampoValor("C100", campo));
		referencias.add(new ParametroCampoValor("C395", campo));
		
		// C500, D100, D500 and F100 join this list only for codes ending in neither 06 nor 07. The
		// other list takes them otherwise, so each of the four appears in exactly one list.
		if(!this.getCodCred().endsWith("06") && !this.getCodCred().endsWith("07"))
		{
			referencias.add(new ParametroCampoValor("C500", campo));
			referencias.add(new ParametroCampoValor("D100", campo));
			referencias.add(new ParametroCampoValor("D500", campo));
			referencias.add(new ParametroCampoValor("F100", campo));
		}
		
		return referencias;
	}
	
	@Override
	protected List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento() {

		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

		String campo = "VL_BC_PIS";
		
		if(this.getPisCofins().equals(RegraApuracaoCreditoAbstrata.COFINS))
			campo = "VL_BC_COFINS";
		
		if(this.getCodCred().endsWith("06") || this.getCodCred().endsWith("07"))
		{
			referencias.add(new ParametroCampoValor("C500", campo));
			referencias.add(new ParametroCampoValor("D100", campo));
			referencias.add(new ParametroCampoValor("D500", campo));			
			referencias.add(new ParametroCampoValor("F100", campo));
		}
		
		referencias.add(new ParametroCampoValor("C190", campo));
		referencias.add(new ParametroCampoValor("F120", campo));
		referencias.add(new ParametroCampoValor("F130", campo));	
		// F150 always references VL_BC_MEN_EST, whatever the PIS/COFINS choice.
		referencias.add(new ParametroCampoValor("F150", "VL_BC_MEN_EST"));
		
		return referencias;
	}

	@Override
	protected MensagensValidador getMensagem() 
	{
		// Uses erroM100 from the last row processed: a parent-target row gets
		// MSG_CREDITO_NAO_DEVE_EXISTIR and a child-target row gets the detail message.
		if ( erroM100 == true) {
			return MensagensValidador.MSG_CREDITO_NAO_DEVE_EXISTIR;				
		}else{
			return MensagensValidador.MSG_DETALHE_CREDITO_NAO_DEVE_EXISTIR;	
		}
	}

	@Override
	protected String getNomeCampo() {
		return null;
	}

	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro) throws ExcecaoAcessoPersistencia {

		long idReg;
		String idMetaReg;
		
		String m100Id = registro.getCampo(0).getValor();
		String m105Id = registro.getCampo(1).getValor();
		
		if(m105Id.equals("")){
			erroM100 = true;
		}else{
			erroM100 = false;
		}
		
		// The parent id is parsed first and then replaced by the child id when one is present.
		// idMetaReg switches between the parent and child record types in step.
		idReg = Long.parseLong(m100Id);
		idMetaReg = metadadosRegistro.getMetadadosRegistroPai().getId();
	 	
		if(erroM100 == false){			
			idReg = Long.parseLong(m105Id);
			idMetaReg = metadadosRegistro.getId();
			} 
		
		try {
			// If the record is corrupted, registro stays the query row and the error points at that row.
			metadadosRegistro = descritor.getMetadadosRegistro(idMetaReg);
			registro = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro,idReg);
		} catch (ExcecaoRegistroCorrompido e) {
			e.printStackTrace();
		}
			
		// The error points at field 0 of the loaded record and passes the chosen record type id in
		// a one-element list.
		return FabricaInconsistencia.getSingleton().getErro(getMensagem().name(), registro, registro.getCampo(0), null,Arrays.asList(idMetaReg));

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
