/*
 * Reports one error for each record returned by the named query REGRA_NAO_DEVE_EXISTIR_F525, run
 * once all records have been read against the record type being validated. The query receives an
 * empty parameter list, so which records count as unwanted is decided entirely inside its SQL.
 * Each error is attached to the record as a whole and carries the literal "F525" as its message
 * argument.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe validadora usada para verificar se existem registros F525 
 * que não deveriam existir.
 */
public class RegraNaoDeveExistirF525 extends ValidadorAbstrato 
	implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	/**
	 * Returns null, so no extra field names are added to the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		try {
			// An immutable empty list is passed because this query binds no values.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_NAO_DEVE_EXISTIR_F525.toString(), Collections.emptyList());
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures surface as ExcecaoValidacao, the exception type declared by
			// validarRegistro.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		// Passing null as the field ties the error to the whole record, and "F525" fills the
		// message text.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_DEVE_EXISTIR_F525.name(), registro, null, "F525");
	}
}
