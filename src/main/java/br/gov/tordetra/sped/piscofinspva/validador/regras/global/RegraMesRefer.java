/*
 * Runs the named query REGRA_MES_REFER against the record type being validated, once all records
 * have been read, and turns every record it returns into an error. validarRegistro runs the query
 * and walks the results. getInconsistencia builds each error: it points at the record's
 * MES_DISPENSA field and carries the month and year cut from DT_FIN of the 0000 record kept in the
 * session. The session must therefore hold "Registro0000" before validation runs.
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

public class RegraMesRefer extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The list stays empty, so the query is run without bound values and decides on its own
		// which records to return.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_MES_REFER.toString(), parametros);
			// The inner try/finally closes the iterator even when building an error throws, so the
			// result set is released before any persistence failure is wrapped below.
			try {
				for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro, metadadosRegistro));
				}
			} finally {
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are rethrown as ExcecaoValidacao, so callers see only the
			// validator's exception type.
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro, MetadadosRegistro metadadosRegistro) {
		String idMsg = MensagensValidador.MSG_REGRA_MES_REFER.name();
		
		// The error is attached to this field, so the message points at it rather than at the
		// whole record.
		Campo campoMesRefer = registro.getCampo("MES_DISPENSA");
		
		// Campo DT_FIN do registro 0000 sem os dois primeiros caracteres (dia)
		Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
		// Nothing here is null-checked: the session must hold a 0000 record whose DT_FIN has at
		// least two characters, or this line throws.
		String mesAnoDtFin000 = reg0000.getCampo("DT_FIN").getValor().substring(2); 
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campoMesRefer, mesAnoDtFin000);
	}

	/**
	 * Returns null, so no extra field names are added to the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
