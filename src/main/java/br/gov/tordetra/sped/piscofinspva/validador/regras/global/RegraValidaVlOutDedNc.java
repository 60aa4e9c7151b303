/*
 * Reports, for one record type, each row returned by the REGRA_VALIDA_VL_OUT_DED_NC query as an
 * error on VL_OUT_DED_NC. validarRegistro creates a fresh list in _inconsistencias and calls
 * pesquisarInconsistencias. That method runs the query with the record id and a deduction column
 * name and fills the list. getInconsistencia turns each row into an error whose expected value is
 * column 0 of the row.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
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

public class RegraValidaVlOutDedNc extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Shared between validarRegistro and pesquisarInconsistencias. It is null until
	 * validarRegistro first runs, so pesquisarInconsistencias must not be called before that.
	 */
	private List<Inconsistencia> _inconsistencias;

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<Inconsistencia>();

		try {
			// Persistence failures are rethrown as ExcecaoValidacao, so callers of validarRegistro
			// see one exception type.
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return this._inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_VL_OUT_DED_NC.name();

		Campo campo = registro.getCampo("VL_OUT_DED_NC");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
				getValorEsperado(registro));
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));

		// The column sent as VLDED depends on the record id: M200 selects VL_DED_PIS, and any
		// other id selects VL_DED_COFINS.
		if ("M200".equals(metadadosRegistro.getId())) {
			parametros.add(new ParametroCampoValor("VLDED", "VL_DED_PIS"));
		} else {
			parametros.add(new ParametroCampoValor("VLDED", "VL_DED_COFINS"));
		}


		IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_OUT_DED_NC.toString(), parametros);

		for (Registro registro : registrosSemReferencia) {

			_inconsistencias.add(this.getInconsistencia(registro));

		}

		registrosSemReferencia.fechar();

	}

	private String getValorEsperado(Registro registro) {

		// Column 0 of the result row holds the value shown as expected. Its decimal point becomes
		// a comma, so 1234.56 is shown as 1234,56.
		return registro.getCampo(0).getValor().replace('.', ',');

	}
}
