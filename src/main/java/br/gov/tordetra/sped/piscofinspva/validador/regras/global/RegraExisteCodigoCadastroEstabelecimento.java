/*
 * Finds records whose code field points at no entry in a registration record and reports each one
 * as an error. It runs a stored query, chosen by hierarchy level, through the record DAO after all
 * records are read. Subclasses pick the registration record, its key field, the message and the
 * field to check. validarRegistro builds the query parameters from the record's ancestry and turns
 * every returned row into an inconsistency through getInconsistencia.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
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

public abstract class RegraExisteCodigoCadastroEstabelecimento extends ValidadorAbstrato
		implements IValidadorAoTerminarLeituraDeTodosRegistros {
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro)
			throws ExcecaoValidacao {

		// The level decides how many ancestor ids go into the parameters and which query runs; the
		// parent is always read, so the record type must have parent metadata.
		int nivel = metadadosRegistro.getNivel();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros
				.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		// Example: a level-5 record yields seven parameters (REG, PAI, AVO, BISAVO, CAMPO,
		// CAMPO_CADASTRO, CADASTRO); level 4 drops BISAVO, and level 3 or lower drops AVO as well.
		if (nivel > 3) {
			parametros.add(new ParametroCampoValor("AVO",
					metadadosRegistro.getMetadadosRegistroPai().getMetadadosRegistroPai().getId()));

			if (nivel > 4) {
				parametros.add(new ParametroCampoValor("BISAVO",
						metadadosRegistro.getMetadadosRegistroPai().getMetadadosRegistroPai()
								.getMetadadosRegistroPai().getId()));
			}
		}
		// The field name comes from the subclass for each record type, so one rule can check
		// differently named fields in different records.
		parametros.add(new ParametroCampoValor("CAMPO", getCampo(metadadosRegistro)));
		parametros.add(new ParametroCampoValor("CAMPO_CADASTRO", getCampoCadastro()));
		parametros.add(new ParametroCampoValor("CADASTRO", getRegCadastro()));

		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					getQuery(metadadosRegistro, nivel), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	private String getQuery(MetadadosRegistro metadadosRegistro, int nivel) {
		// Any level other than 4 or 5, including levels below 3 or above 5, falls back to the
		// level-3 query.
		String query = EnumQueries.REGRA_EXISTE_CODIGO_CADASTRO_ESTABELECIMENTO_NIVEL_3.toString();
		if (nivel == 4) {
			query = EnumQueries.REGRA_EXISTE_CODIGO_CADASTRO_ESTABELECIMENTO_NIVEL_4.toString();
		} else if (nivel == 5) {
			query = EnumQueries.REGRA_EXISTE_CODIGO_CADASTRO_ESTABELECIMENTO_NIVEL_5.toString();
		}
		return query;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// The flagged field is looked up by the same name given to the query, and the value of the
		// field at index 1 is passed along with the message.
		Campo campo = registro.getCampo(getCampo(registro.getMetadadosRegistro()));
		return FabricaInconsistencia.getSingleton().getErro(getMsg(), registro, campo,
				registro.getCampo(1).getValor());
	}

	protected abstract String getRegCadastro();
	protected abstract String getCampoCadastro();
	protected abstract String getMsg();
	protected abstract String getCampo(MetadadosRegistro metadadosRegistro);
}
