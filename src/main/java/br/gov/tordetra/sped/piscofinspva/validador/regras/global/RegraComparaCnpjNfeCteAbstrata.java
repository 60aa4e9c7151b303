/*
 * Reports as an error each record of the given type returned by a fixed query, which receives the
 * record id, its parent's id and a field name. Unlike RegraComparaCnpjNfeCte1003V3Abstrata, no
 * code list is passed and the query text cannot be changed through a hook. Subclasses therefore
 * choose only the field, through getCampo, and the message, through getMensagem.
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

public abstract class RegraComparaCnpjNfeCteAbstrata extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		parametros.add(new ParametroCampoValor("REG", metadadosRegistro
				.getId()));
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		// Only three parameters are sent; the REGRA_COMPARA_CNPJ_NFE_CTE query receives no
		// VAL_COD_MOD value.
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {

			IIteradorRegistro registros;

			// The query is fixed here rather than taken from a hook, so a subclass that needs
			// different query text has to override validarRegistro itself.
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_COMPARA_CNPJ_NFE_CTE.toString(),
					parametros);

			// Each returned row yields one error; when the query returns nothing the list stays
			// empty.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// A failure is propagated, so no partial list is returned.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;

	}

	protected abstract String getCampo();
	protected abstract String getMensagem();

	/**
	 * The field is looked up by the name that getCampo returns, for example CHV_NFE in
	 * RegraComparaCnpjNfe, and no value is passed to the factory.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = getMensagem();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg,
				registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
