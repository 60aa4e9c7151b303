/*
 * Turns every row returned by a stored query, run after all records have been read, into an error
 * pointing at the CST field. validarRegistro takes the DAO from the inherited persistence object
 * and runs the REGRA_CST_VALIDO_PROCESSO_REF query with an empty parameter list. It converts each
 * returned record through getInconsistencia and then closes the iterator. Any
 * ExcecaoAcessoPersistencia raised while querying or reading is rethrown wrapped in
 * ExcecaoValidacao, so callers only have to handle validation exceptions.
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
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Validação global responsável por verificar se, quando o campo NUM_PROC estiver preenchido, o código da situação tributária (CST), no registro M110
 * – Ajustes de PIS/PASEP Apurado no Período e registro M510 – Ajustes de COFINS Apurado no Período, deve ser igual a 50.
 * 
 */
public class RegraCstValidoProcessoRef extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Returns null rather than an array, so this rule offers no extra field names for its message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro descritorRegistro)
			throws ExcecaoValidacao {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {

			IIteradorRegistro registros = registroDAO.executarPesquisa(descritorRegistro, EnumQueries.REGRA_CST_VALIDO_PROCESSO_REF.toString(), Collections.emptyList());

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// The iterator is closed only after the loop has consumed every row, so no row is read
			// after closing.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The error is attached to the record's CST field. Its message argument is the text of
		// field 0 with every '.' turned into ',', so "1500.00" becomes "1500,00".
		Campo campo = registro.getCampo("CST");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CST_VALIDO_PROCESSO_REF.name(),
				registro, campo, registro.getCampo(0).getValor().replace('.', ','));
	}
}
