/*
 * Checks a CST field after all records have been read. It runs the stored query
 * REGRA_PERMITE_CST_PROCESSO against the record type being validated, passing the subclass's field
 * name as the CAMPO_CST parameter. Each row the query returns becomes one error, so the query
 * alone decides which records break the rule. This class only builds the errors, each pointing at
 * the CST field of its record. Subclasses supply nothing but the field name.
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

public abstract class RegraPermiteCstProcessoAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// The field name is passed to the query as data, so one query serves both CST_PIS and
		// CST_COFINS.
		parametros.add(new ParametroCampoValor("CAMPO_CST", getCampoCst()));
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_PERMITE_CST_PROCESSO.toString(), parametros);
			for (Registro registro : registros) {
				// One error per returned row; if the query returns no rows, the list stays empty.
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is rethrown as ExcecaoValidacao, so the caller sees the rule
			// fail instead of getting an empty list.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias ;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PERMITE_CST_PROCESSO.name();
		// The field is looked up by the same name sent to the query, so the error is attached to
		// the CST column that was checked.
		Campo campo = registro.getCampo(getCampoCst());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	protected abstract String getCampoCst();
	
	/**
	 * Returns null rather than an empty array, so no extra field names are offered for the
	 * message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
