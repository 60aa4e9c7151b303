/*
 * Turns the rows of one database query into warnings for a given record type. validarRegistro
 * builds four named parameters from the record metadata and from the hooks getCampo and
 * getValCodMod, runs the text returned by getQuery, and passes each returned record to
 * getInconsistencia, which takes the message id from getMensagem. Subclasses change behavior only
 * by overriding these hooks.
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

public abstract class RegraComparaCnpjNfeCte1003V3Abstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		// The code list goes in as one string, for example "55,65" from RegraComparaCnpjNfe4006V1,
		// not as separate parameters.
		parametros.add(new ParametroCampoValor("VAL_COD_MOD",getValCodMod()));

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {

			IIteradorRegistro registros;

			// getQuery is resolved at call time, so a subclass override such as the 4006_V1 or
			// 4006_V2 query replaces the default 1003_V3 text while keeping the same four
			// parameters.
			registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);

			// One inconsistency per returned row, with no filtering here, so the query alone
			// decides what is reported; an empty result yields an empty list.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;

	}

	protected abstract String getCampo();

	protected abstract String getValCodMod();

	protected abstract String getMensagem();

	/**
	 * Builds a warning on the field named by getCampo in the matched record, with no extra value;
	 * RegraComparaCnpjNfe6001V1 and 6001V2 override this to raise errors instead.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = getMensagem();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,
				registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	protected String getQuery(){
		return EnumQueries.REGRA_COMPARA_CNPJ_NFE_CTE_1003_V3.toString();
	}

}
