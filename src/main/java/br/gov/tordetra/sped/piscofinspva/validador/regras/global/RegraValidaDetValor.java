/*
 * Runs the REGRA_VALIDA_DET_VALOR query without parameters and reports every returned record as an
 * error. getInconsistencia decides which value field to flag from the record's NUM_CAMPO value and
 * uses field 0 as the message argument, formatted with commas in place of periods.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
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
import java.util.Collections;
import java.util.List;

public class RegraValidaDetValor extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Returns null: no additional field names for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// An empty immutable list is passed because this query has no parameters.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_DET_VALOR.toString(), Collections.<ParametroCampoValor>emptyList() );
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_VALIDA_DET_VALOR.name();
		Campo campo = null;
		// NUM_CAMPO is compared as an exact string: "07" flags VL_EXC, but "7" or any code outside
		// 04, 06, 07, 08 and 10 leaves campo null, and the error is then attached to the record
		// without a field.
		String valNumCampo = registro.getCampo("NUM_CAMPO").getValor();
		if ("04".equals(valNumCampo))
			campo = registro.getCampo("VL_REC_TOT_EST");
		else if ("06".equals(valNumCampo))
			campo = registro.getCampo("VL_REC_ATIV_ESTAB");
		else if ("07".equals(valNumCampo))
			campo = registro.getCampo("VL_EXC");
		else if ("08".equals(valNumCampo))
			campo = registro.getCampo("VL_BC_CONT");
		else if ("10".equals(valNumCampo))
			campo = registro.getCampo("VL_CONT_APU");
		// Every period in field 0's value becomes a comma, so "1500.25" is shown as "1500,25".
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor().replace('.', ','));
	}

}
