/*
 * Checks parent registers against their two child registers with one stored query. validarRegistro
 * finds the register id in a fixed list and binds it as PAI. It binds the next two entries as
 * FILHOPIS and FILHOCOFINS, runs REGRA_COMPARA_REGISTROS_PIS_COFINS, and turns every returned row
 * into an error carrying no field and no parameters.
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

@SuppressWarnings("deprecation")
public class RegraComparaRegistrosPisCofins extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Holds eleven triples in order, each parent id followed by the two child ids bound with it,
	 * for example C190, C191, C195. The lookup relies on the register id being the first of a
	 * triple, because a child id would pair with the wrong neighbours.
	 */
	private List<String> _registros = Arrays.asList("C180", "C181", "C185",
			"C190", "C191", "C195", "C380", "C381", "C385", "C405", "C481",
			"C485", "C490", "C491", "C495", "C500", "C501", "C505", "C600",
			"C601", "C605", "D100", "D101", "D105", "D200", "D201", "D205",
			"D500", "D501", "D505", "D600", "D601", "D605");

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros
	 * #getOutrosCamposMsg()
	 */
	public String[] getOutrosCamposMsg() {
		// No extra message field names are supplied.
		return null;
	}

	public List<Inconsistencia> validarRegistro(
			MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		try {
			// For example, for D500 indexOf gives 27, so FILHOPIS becomes D501 at 28 and
			// FILHOCOFINS becomes D505 at 29. An id in either of the last two positions would make
			// get throw IndexOutOfBoundsException.
			int indicePai = _registros.indexOf(metadadosRegistro.getId());

			parametros
					.add(new ParametroCampoValor("PAI", metadadosRegistro
							.getId()));
			parametros.add(new ParametroCampoValor("FILHOPIS", _registros
					.get(indicePai + 1)));
			parametros.add(new ParametroCampoValor("FILHOCOFINS", _registros
					.get(indicePai + 2)));
			IIteradorRegistro registros = registroDAO.executarPesquisa(
					metadadosRegistro, EnumQueries.REGRA_COMPARA_REGISTROS_PIS_COFINS
							.toString(), parametros);

			for (Registro registro : registros) {

				// One error is added per row returned by the query.
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closing follows the loop, after every row has been read.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_REGISTROS_PIS_COFINS.name();
		// The error refers to the whole row, with null for both the field and the parameters.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
	}

}
