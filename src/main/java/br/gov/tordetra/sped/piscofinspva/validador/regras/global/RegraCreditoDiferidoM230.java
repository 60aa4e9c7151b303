/*
 * Flags as errors the records a stored query returns when checking deferred credit between M100
 * and M230, or between M500 and M630. validarRegistro picks the pair from the checked record type
 * and stores it in two instance fields. It then runs the query with both types and builds one
 * error per returned record. getInconsistencia reads those fields for the message parameters, so
 * it must run after validarRegistro has set them for the same type.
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
import java.util.Arrays;
import java.util.List;

/**
 * Valida o crédito diferido dos pares de registros M100/M230 e M500/M630.
 */
public class RegraCreditoDiferidoM230 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Shared between validarRegistro and getInconsistencia, and initialized to the M100/M230 pair.
	 */
	private String _registro1 = "M100";
	private String _registro2 = "M230";
	
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		try {
			// A type other than M100 or M500 keeps the pair left by the previous call, or the
			// initial M100/M230 pair.
			if (metadadosRegistro.getId().equals("M100")){
				_registro1 = "M100"; _registro2 = "M230";
			}
			else if (metadadosRegistro.getId().equals("M500")){
				_registro1 = "M500"; _registro2 = "M630";
			}
			parametros.add(new ParametroCampoValor("REG1", _registro1));
			parametros.add(new ParametroCampoValor("REG2", _registro2));
			// The query receives both type ids, as REG1 and REG2.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CREDITO_DIFERIDO_M230.toString(), parametros);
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
		String idMsg = MensagensValidador.MSG_CREDITO_DIFERIDO_M230.name();
		// The error is placed on the returned record itself, and the current pair's two types are
		// its message parameters.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro.getId(), registro.getMetadadosRegistro().getId(), Arrays.asList(_registro1, _registro2));
	}

}
