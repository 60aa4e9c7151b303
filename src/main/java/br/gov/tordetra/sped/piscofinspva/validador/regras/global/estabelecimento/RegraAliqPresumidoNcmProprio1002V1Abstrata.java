/*
 * Runs the presumed-rate-by-NCM check directly instead of returning SQL text. validarRegistro
 * gathers parameters through RegraCstNcmParametros, executes REGRA_ALIQ_PRESUMIDO_NCM_1002_V1
 * through the registry DAO, and turns each returned record into an error. Unlike the establishment
 * rules, it passes no JOIN_NCM fragment and uses the parent register's id as REG_NCM. Subclasses
 * supply getCampoCst and getNomeCampo, which names both the ALIQ parameter and the field each
 * error points at.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota.EnumAliq;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraAliqPresumidoNcmProprio1002V1Abstrata extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = null;
		// Empty string: this rule gives getParametros no JOIN_NCM fragment.
		String valorJoinNcm = "";
		// REG_NCM is the parent metadata's id as it stands, with no "r" prefix as in the
		// establishment rules. The parent must therefore exist.
		String regNcm = metadadosRegistro.getMetadadosRegistroPai().getId();
		parametros = RegraCstNcmParametros.getParametros(valorJoinNcm, this.getCampoCst(), regNcm, isRegraCstCfopRevendaCreditoPresumido(), getWhere(), isRegraAliqPresumidoNcm(), metadadosRegistro, registroDAO);
		parametros.add(new ParametroCampoValor("PROC",getProc(metadadosRegistro)));
		parametros.add(new ParametroCampoValor("REG_NCM",regNcm));
		parametros.add(new ParametroCampoValor("NCM_EM_ALIQ_AGRO_FRIGO",getNcmEmAliqAgroFrigo(regNcm)));
		parametros.add(new ParametroCampoValor("ALIQ_HAVING",getAliqHaving()));
		parametros.add(new ParametroCampoValor("ALIQ",getNomeCampo()));
		// On ExcecaoAcessoPersistencia the failure goes up as ExcecaoValidacao.
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_ALIQ_PRESUMIDO_NCM_1002_V1.toString(), parametros);
			// Each row returned by the query becomes one inconsistency, so an empty result gives
			// an empty list.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

    private String getAliqHaving () {
    	return persistencia.getRegistroDAO().getSql(EnumEstabelecimento.ALIQ_HAVING.name(), new ArrayList<ParametroCampoValor>());
    }
    
    private String getNcmEmAliqAgroFrigo (String regNcm) {
		List<ParametroCampoValor> parametros =  new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG_NCM",regNcm));
    	return persistencia.getRegistroDAO().getSql(EnumAliq.NCM_EM_ALIQ_AGRO_FRIGO.name(), parametros);
    }

    /**
     * A C170 record maps to PROC C111, and every other register id maps to C198.
     */
    private String getProc (MetadadosRegistro metadadosRegistro) {
    	return (metadadosRegistro.getId().equals("C170")) ? "C111" : "C198";
    }
	
	protected abstract String getNomeCampo();

	protected abstract String getCampoCst();

	/**
	 * Fixed flags for getParametros: true here, and false for
	 * isRegraCstCfopRevendaCreditoPresumido.
	 */
	private boolean isRegraAliqPresumidoNcm () {
		return true;
	}
	
	/**
	 * Protected, so a subclass can hand getParametros a different WHERE constant name.
	 */
	protected String getWhere () {
		return EnumQueries.WHERE_REGRA_ALIQ_PRESUMIDO_NCM.name();
	}
	
	private boolean isRegraCstCfopRevendaCreditoPresumido () {
		return false;
	}

	/**
	 * Builds an error with the message MSG_ALIQ_PRESUMIDO_NCM, anchored on the field named by
	 * getNomeCampo, for example ALIQ_PIS. The last argument is null.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ALIQ_PRESUMIDO_NCM.name();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Returns null on every call.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
