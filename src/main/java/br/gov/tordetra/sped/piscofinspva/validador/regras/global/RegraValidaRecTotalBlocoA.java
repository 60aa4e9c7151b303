/*
 * Runs a query and reports each returned record as an error, with the query, message id and
 * flagged field name supplied by three overridable hooks; RegraValidaRecTotalBloco1 overrides them
 * to reuse the same loop. Every error takes field 0 of the record as its message argument, with
 * periods turned into commas.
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

public class RegraValidaRecTotalBlocoA extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public String[] getOutrosCamposMsg() {
		// Returns an empty array rather than null: no additional field names for the message.
		return new String[0];
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// getQuery is read once per run, while getIdMensagem and getNomeCampo are called for
			// each returned record; the parameter list is always empty.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), new ArrayList<ParametroCampoValor>());
			for (Registro registro : registros) {
				// A field 0 value such as "980.40" appears in the message as "980,40".
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(getIdMensagem(), registro, registro.getCampo(getNomeCampo()), registro.getCampo(0).getValor().replace('.', ',')));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_REC_TOTAL_BLOCO_A.toString();
	}

	protected String getIdMensagem() {
		return MensagensValidador.MSG_VALIDA_REC_TOTAL_BLOCO_A.name();
	}

	protected String getNomeCampo() {
		return "REC_TOTAL_BLOCO_A";
	}
}
