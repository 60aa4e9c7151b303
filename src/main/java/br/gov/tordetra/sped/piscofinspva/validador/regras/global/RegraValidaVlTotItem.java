/*
 * Reports every row returned by the VL_TOT_ITEM query as an error once all records are read; there
 * is no warning case. validarRegistro opens the iterator, hands each row to getInconsistencia and
 * closes the iterator in finally. Persistence failures are rethrown as ExcecaoValidacao.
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

public class RegraValidaVlTotItem extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> retorno = new ArrayList<Inconsistencia>();
		// Passed to the query empty, so no values are bound.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_VALIDA_VL_TOT_ITEM.toString(), parametros);
			try {
				for (Registro registro : registrosSemReferencia) {
					Inconsistencia inconsistencia = getInconsistencia(registro);
					// Exactly one finding per row, so the result size equals the row count, and
					// zero rows give an empty list.
					retorno.add(inconsistencia);
				}
			} finally {
				registrosSemReferencia.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return retorno;
	}

	/**
	 * Public, so a single row can be turned into a finding on its own. It attaches the expected
	 * value from column 0 to the VL_TOT_ITEM field, with 80.5 shown as 80,5.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_VL_TOT_ITEM.name();
		Campo campo = registro.getCampo("VL_TOT_ITEM");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
				registro.getCampo(0).getValor().replace('.', ','));
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
