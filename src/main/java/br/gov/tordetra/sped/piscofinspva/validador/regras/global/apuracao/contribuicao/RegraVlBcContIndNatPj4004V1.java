/*
 * Validates or corrects the VL_BC_CONT field of the contribution records, and IND_NAT_PJ in the
 * Registro0000 kept in the session chooses how. validarRegistro and gerarRegistro both pick the
 * ApuracaoContribuicao instance first and then run pesquisarInconsistencias in VALIDAR or GERAR
 * mode. For "01" a dedicated query over the parent record and its child M211 or M611 returns rows.
 * Each row becomes an inconsistency or is overwritten with getValorEsperado. For "", "00" or "02"
 * the inherited search runs instead, fed by the code sets, record/field list, message and F100
 * hooks below.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegraVlBcContIndNatPj4004V1 extends RegraApuracaoContribuicaoValor4004V1Abstrata{

	/*
	 * Este método instancia o ApuracaoContribuição de acordo com
	 * a versão Leiaute.
	 */
	@Override
	protected void obtemApuracaoContribuicao() {
		// Subclasses override only this step to change the calculation object, and both entry
		// points call it before any search.
		apuracaoContribuicao = ApuracaoContribuicao4004V1.getInstance();			
	}	

	/*
	 * Método base para o início do processamento
	 */
	@Override
	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {		

		// Define qual APC será utilizado para validação
		obtemApuracaoContribuicao();

		// A fresh list is made for every validation because pesquisarInconsistencias appends to
		// this field, and findings from an earlier record type would otherwise carry over.
		inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// A persistence error goes up as ExcecaoValidacao.
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	@Override
	protected String getF100AliqTabela() {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// NOT carries the SQL text of the NOT query, fetched with no parameters, and PC carries
		// the current PIS or COFINS value, so pisCofins must already be set when this runs.
		parametros.add(new ParametroCampoValor("NOT", persistencia.getRegistroDAO().getSql(EnumQueries.NOT.name(), new ArrayList<ParametroCampoValor>())));
		parametros.add(new ParametroCampoValor("PC", getPisCofins()));			
	
		return persistencia.getRegistroDAO().getSql(EnumApuracao.F100_ALIQ_TABELA.name(), parametros);
	}

	@Override
	protected String getCondicaoF100() {
		// The fixed value "B" is handed to the inherited F100 handling.
		return "B";
	}
	/*
	 * Método base para o início do processamento
	 */
	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// Define qual APC será utilizado para validação
		obtemApuracaoContribuicao();

		// GERAR mode only writes corrected values, so the inconsistencias list is not reset here.
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);	
	}

	@Override
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro,
			EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {

		// Registro0000 must already be in the session, and its IND_NAT_PJ value selects the branch
		// below.
		Registro registro0000 = (Registro) sessao
				.getObjetoNaSessao("Registro0000");

		if (registro0000.getCampo("IND_NAT_PJ")
				.getValor().equals("01")) { 

			// executarPesquisa also sets pisCofins from the record id, and getIdRegistroFilho and
			// getListaRegistroCampo read it later.
			IIteradorRegistro registros = executarPesquisa(metadadosRegistro);

			for (Registro registro : registros) {						
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					// Every row the query returns is reported, and no further check is made here.
					inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The stored record is loaded again by its id, and VL_BC_CONT is set to the
					// value getValorEsperado computes from the query row.
					Registro registroIncorreto = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, registro.getId());
					persistencia.getRegistroDAO().atualizarCampo(registroIncorreto, getCampo(), getValorEsperado(registro));
				}
			}

			registros.fechar();
		} else if (registro0000.getCampo("IND_NAT_PJ")
				.getValor().equals("")
				|| registro0000.getCampo("IND_NAT_PJ")
				.getValor().equals("00")
				|| registro0000.getCampo("IND_NAT_PJ")
				.getValor().equals("02")) {
			// Empty, "00" and "02" fall back to the general search, and any other IND_NAT_PJ value
			// leaves the record with no findings or changes.
			super.pesquisarInconsistencias(metadadosRegistro, gerarValidar);
		}
	}

	/**
	 * Exposes the base-class search so that a subclass can skip this override, since Java has no
	 * super.super; RegraVlBcContIndNatPj4005V1 relies on it.
	 */
	public void superMethodPesquisarInconsistencias(MetadadosRegistro metadadosRegistro,
			EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia{
		super.pesquisarInconsistencias(metadadosRegistro, gerarValidar);
	}

	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// M210 selects PIS and any other id selects COFINS; for example, M610 gives COFINS, which
		// later makes the child M611.
		this.setPisCofins(metadadosRegistro.getId().equals("M210") ? PIS : COFINS);
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REG_FILHO", getIdRegistroFilho()));
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));		

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// With M210 the query runs with REG_PAI M210, REG_FILHO M211 and CAMPO VL_BC_CONT.
		return registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VL_BC_CONT_IND_NAT_PJ_01.name(), parametros);
	}

	private String getIdRegistroFilho() {
		// Depends on pisCofins, which executarPesquisa, the only caller here, sets first.
		if (this.getPisCofins().equals(PIS)) {
			return "M211";
		} else {
			return "M611";
		}
	}

	@Override
	protected String getCampo() {
		return "VL_BC_CONT";
	}

	@Override
	protected Set<String> getListaCodCont() {
		// A new set is built on each call, so a caller that changes it does not affect later
		// calls.
		return new HashSet<String>(Arrays.asList("01",
				"51",
				"04",
				"54",
				"02",
				"52",
				"31",
				"32"));
	}	

	@Override
	public Set<String> getListaCodContDemaisExceto(){
		return new HashSet<String>(Arrays.asList("71",
				"72",
				"99"));
	}

	@Override
	protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {

		List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

		// The summed field follows pisCofins: VL_BC_PIS for PIS and VL_BC_COFINS for COFINS.
		String campo = "VL_BC_PIS";
		if (this.getPisCofins().equals(COFINS)) {
			campo = "VL_BC_COFINS"; 
		}

		// Codes 04 and 54 read only F200, and every other code reads the same field from fifteen
		// source records; for example, code 51 under COFINS yields A100/VL_BC_COFINS through
		// I100/VL_BC_COFINS.
		if (!codCont.equals("04") && !codCont.equals("54")) {
			referencias.add(new ParametroCampoValor("A100",campo));
			referencias.add(new ParametroCampoValor("C100",campo));
			referencias.add(new ParametroCampoValor("C180",campo));
			referencias.add(new ParametroCampoValor("C380",campo));
			referencias.add(new ParametroCampoValor("C405",campo));
			referencias.add(new ParametroCampoValor("C490",campo));
			referencias.add(new ParametroCampoValor("C600",campo));
			referencias.add(new ParametroCampoValor("D200",campo));
			referencias.add(new ParametroCampoValor("D300",campo));
			referencias.add(new ParametroCampoValor("D350",campo));
			referencias.add(new ParametroCampoValor("D600",campo));
			referencias.add(new ParametroCampoValor("F100",campo));
			referencias.add(new ParametroCampoValor("F500",campo));
			referencias.add(new ParametroCampoValor("F550",campo));
			referencias.add(new ParametroCampoValor("I100",campo));
		} else {
			referencias.add(new ParametroCampoValor("F200",campo));
		}		

		return referencias;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_VL_BC_CONT_IND_NAT_PJ;
	}

	protected void setSessao(SessaoVep sessao){
		// Replaces the session from which pesquisarInconsistencias reads Registro0000.
		this.sessao = sessao;
	}	

	@Override
	protected boolean isDemaisCasosIgualZero() {
		// Returns true, while RegraVlRecBrt returns false, which switches that inherited behaviour
		// on for this rule.
		return true;
	}

}
