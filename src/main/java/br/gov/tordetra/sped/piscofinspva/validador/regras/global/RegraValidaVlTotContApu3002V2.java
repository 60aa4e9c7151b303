/*
 * Error-level variant of the VL_TOT_CONT_APU check that runs the same REGRA_VALIDA_VL_TOT_CONT_APU
 * query as RegraValidaVlTotContApu. It reports each row with getErro and its own message id.
 * Before querying, it counts P199 records, and if any exist the whole check is skipped. The
 * message argument is the row's index 9 field with a decimal comma, or "0" when empty.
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
import java.util.Collections;
import java.util.List;

public class RegraValidaVlTotContApu3002V2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Returns null rather than an empty array, so no extra message fields are declared.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// P199 metadata is looked up by id through the inherited descritor, and its record
			// count decides whether this rule applies at all.
			long qtdProcessoRefP199 = persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("P199"));
			// A P199 count of 1 or more returns an empty list before the query runs.
			if (qtdProcessoRefP199 > 0) {return inconsistencias;}
			IIteradorRegistro registros = registroDAO.executarPesquisa(
					metadadosRegistro,
					EnumQueries.REGRA_VALIDA_VL_TOT_CONT_APU.toString(),
					Collections.<ParametroCampoValor> emptyList());
			for (Registro registro : registros) {
					inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is raised, so the file is not reported as valid.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_REGRA_VALIDA_VL_TOT_CONT_APU_3002_V2.name();
		final Campo campo = registro.getCampo("VL_TOT_CONT_APU");
		// Same derivation as the warning rule: index 9 with dots turned into commas, so "12.3"
		// becomes "12,3".
		String vlCalc = registro.getCampo(9).getValor().replace('.', ',');
		if (vlCalc.equals("")) {vlCalc = "0";}
			// getErro makes this an error, unlike the warning raised by RegraValidaVlTotContApu.
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, vlCalc);
	}

}
