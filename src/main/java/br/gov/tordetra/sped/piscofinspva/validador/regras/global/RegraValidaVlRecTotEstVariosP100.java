/*
 * Validator hook that runs the REGRA_VALIDA_VL_REC_TOT_EST_VARIOS_P100 query over the records of
 * the given type and turns every returned row into one warning. The query decides which records
 * are reported, and this class only builds the warnings. Persistence failures are rethrown as
 * ExcecaoValidacao.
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
import java.util.Collections;
import java.util.List;

public class RegraValidaVlRecTotEstVariosP100 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Returns null rather than an empty array, so no extra message fields are declared.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		try {
			IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
			// The query takes no parameters, and an empty result produces an empty list.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_REC_TOT_EST_VARIOS_P100.toString(), Collections.<ParametroCampoValor>emptyList());
			for (Registro registro : registros) {
				// No Campo is passed here; getAdvertenciaPai gets the row and the record type id
				// taken from the metadata.
				inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertenciaPai(MensagensValidador.MSG_VALIDA_VL_REC_TOT_EST_VARIOS_P100.name(), registro, metadadosRegistro.getId()));
			}
			// Closes the iterator after the last row has been turned into a warning.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
}
