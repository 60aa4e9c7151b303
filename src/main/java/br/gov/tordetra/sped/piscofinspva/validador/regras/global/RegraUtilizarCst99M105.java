/*
 * Runs a named stored query for M105 or its counterpart record type and reports one error for each
 * record it returns. validarRegistro passes the record id as REG and a PIS or COFINS selector as
 * PC, turns every row into an error through getInconsistencia, closes the iterator and rethrows
 * persistence failures as ExcecaoValidacao.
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

/**
 * Regra utilizar CST 99 em M105
 * 
 */
public class RegraUtilizarCst99M105 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		// PC is "PIS" only when the record id is exactly M105; any other id falls through to
		// "COFINS".
		parametros.add(new ParametroCampoValor("PC", "M105".equals(metadadosRegistro.getId()) ? "PIS" : "COFINS"));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query is looked up by the enum constant's string form; each returned row becomes
			// one error, so an empty result gives an empty list.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_UTILIZAR_CST_99_M105.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_UTILIZAR_CST_99_M105.name();
		// This error carries only the record's id and its record type id, with no field reference,
		// unlike the alíquota rules in this package.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro.getId(), registro.getMetadadosRegistro().getId());
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
