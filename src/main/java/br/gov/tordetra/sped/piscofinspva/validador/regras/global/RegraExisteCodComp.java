/*
 * Reports one error for each record returned by the REGRA_EXISTE_COD_COMP stored query, which runs
 * after all records have been read. validarRegistro takes the DAO from the inherited persistence
 * object and executes that query with an empty parameter list. For each returned record it builds
 * an MSG_EXISTE_COD_COMP error attached to the COD_COMP field, then closes the iterator.
 * Persistence failures surface as ExcecaoValidacao.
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
import java.util.List;

public class RegraExisteCodComp extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Returns null, so this rule supplies no extra field names for its message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro descritorRegistro) throws ExcecaoValidacao {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// The query takes no parameters, so an empty list is passed.
			IIteradorRegistro registros = registroDAO.executarPesquisa(descritorRegistro, EnumQueries.REGRA_EXISTE_COD_COMP.toString(),
					new ArrayList());

			for (Registro registro : registros) {
				// The message argument is the text of field 5, used as is, with no '.' to ','
				// replacement.
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_EXISTE_COD_COMP.name(), registro,
						registro.getCampo("COD_COMP"), registro.getCampo(5).getValor()));
			}
			// Closed once, after every returned record has been turned into an error.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

}
