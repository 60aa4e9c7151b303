/*
 * Runs a stored query after all records have been read and reports one error for each record it
 * returns. validarRegistro takes the DAO from the inherited persistence object and executes the
 * query from getIdConsulta with an empty parameter list. It then builds errors keyed by
 * getIdMensagem and closes the iterator. Because the query and message identifiers are protected
 * methods, a subclass can override them to use the same loop.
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
 * Validação global responsável por verificar se a soma de comprovantes de Pis de fontes (M200.VL_DED_PIS) é menor ou igual a receita de contribuição para cálculo
 * do valor de Pis devida na saída (M210.VL_REC_CONT).
 * 
 */
public class RegraDeducaoPisFonteM200 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * An empty array means the message gets no additional field names.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro descritorRegistro) throws ExcecaoValidacao {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<Inconsistencia> inconsistencias = new ArrayList<>();
		try {

			IIteradorRegistro registros = registroDAO.executarPesquisa(descritorRegistro, getIdConsulta(), Collections.emptyList());

			// Each row becomes one error attached to the record, not to a field, because the field
			// argument is null. Its argument is field 0 with '.' changed to ',', so "98.10"
			// becomes "98,10".
			for (Registro registro : registros) {
				inconsistencias.add(FabricaInconsistencia.getSingleton()
						.getErro(getIdMensagem(), registro, null, registro.getCampo(0).getValor().replace('.', ',')));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	/**
	 * Stored query whose result rows are the records to report.
	 */
	protected String getIdConsulta() {
		return EnumQueries.REGRA_DEDUCAO_PIS_FONTE_M200.toString();
	}

	/**
	 * Message key for the errors built in validarRegistro.
	 */
	protected String getIdMensagem() {
		return MensagensValidador.MSG_DEDUCAO_PIS_FONTE_M200.name();
	}

}
