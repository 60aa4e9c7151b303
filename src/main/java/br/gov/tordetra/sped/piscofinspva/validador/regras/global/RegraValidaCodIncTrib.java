/*
 * Runs the REGRA_VALIDA_COD_INC_TRIB persistence query for the register type it is given and turns
 * every record the query returns into one error on that record's COD_INC_TRIB field.
 * validarRegistro executes the query and collects the results, while getInconsistencia builds each
 * error, so both rely on the returned records carrying a COD_INC_TRIB field and a value at field
 * index 1.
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
import java.util.List;

public class RegraValidaCodIncTrib extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Returns null, so no additional field names are offered for the message text.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Stays empty, and is returned as such, when the query yields no records; the query takes
		// no parameters, hence the empty parameter list.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_COD_INC_TRIB.toString(), parametros);
			for (Registro registro : registrosSemReferencia ) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is rethrown as ExcecaoValidacao wrapping the original
			// exception.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("COD_INC_TRIB");
		// The value at field index 1 becomes the message argument, so the query's column order
		// decides what the message shows.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_COD_INC_TRIB.name(), registro, campo, registro.getCampo(1).getValor());
	}

}
