/*
 * Reports an error on the taxed domestic-market credit field of each record that the
 * REGRA_PREENCHIMENTO_VL_CRED_TRIB_MI query returns. validarRegistro fills the AVO, PAI, FILHO and
 * PC parameters from the record metadata and runs the query through the inherited DAO. It hands
 * every returned row, with the chosen field name, to getInconsistencia. Every row the query yields
 * becomes one error, so the rule itself lives in the query.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraPreenchimentoVlCredTribMi extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Returns null, so no extra field names are listed for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// The record must have a parent and a grandparent in its metadata, because their ids
		// become PAI and AVO.
		parametros.add(new ParametroCampoValor("AVO", metadadosRegistro.getMetadadosRegistroPai().getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("FILHO", metadadosRegistro.getId()));
		// Literal-first equals keeps a null id from failing and routes it to COFINS. For example,
		// id "1102" gives PC = "PIS" and field VL_CRED_PIS_TRIB_MI, while any other id gives
		// "COFINS" and VL_CRED_COFINS_TRIB_MI.
		boolean is1102 = "1102".equals(metadadosRegistro.getId());
		parametros.add(new ParametroCampoValor("PC", is1102 ? "PIS" : "COFINS"));
		String nomeCampo = is1102 ? "VL_CRED_PIS_TRIB_MI" : "VL_CRED_COFINS_TRIB_MI";
		try {
			// One query covers both taxes; only the bound PC value differs between them.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_PREENCHIMENTO_VL_CRED_TRIB_MI.toString(), parametros);
			for (Registro r : registros) {
				inconsistencias.add(getInconsistencia(r, nomeCampo));
			}
			// Closed after all rows are consumed; an empty result returns an empty list.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Wraps persistence failures so callers deal only with ExcecaoValidacao.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
	
	/**
	 * Reports on the field named by nomeCampo, the PIS or COFINS field picked in validarRegistro.
	 */
	public Inconsistencia getInconsistencia(Registro r, String nomeCampo) {
		return FabricaInconsistencia.getSingleton()
							  	.getErro(
							  		MensagensValidador.MSG_PREENCHIMENTO_VL_CRED_TRIB_MI.name(),
							  		r,
							  		r.getCampo(nomeCampo),
							  		null
							  );
	}
}
