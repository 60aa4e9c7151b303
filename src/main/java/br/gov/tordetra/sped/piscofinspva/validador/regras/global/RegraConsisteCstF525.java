/*
 * Reports each F525 record that a stored parameterless query returns as a CST inconsistency on its
 * REG field. The severity depends on DT_FIN: error from the cut-off date in the inline comment
 * onward, warning before it. The logic matches the F500 and F510 rules, and only the query
 * differs.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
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

public class RegraConsisteCstF525 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query alone decides which records are inconsistent, and this loop only
			// classifies them.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CONSISTE_CST_F525.toString(), parametros);
			for (Registro registro : registros) {
				// A partir de 01/04/2013 a inconsistência é erro; antes, advertência
				if (UtilData.data1MaiorIgualData2(registro.getCampo("DT_FIN").getValor(), "01042013"))
					inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CONSISTE_CST.name(), registro, registro.getCampo("REG"), null));
				else
					inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_CONSISTE_CST.name(), registro, registro.getCampo("REG"), null));
			}
			// Reached only when the loop completes.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures become ExcecaoValidacao, so no partial list is returned.
			throw new ExcecaoValidacao(e);
		}

		// Holds errors and warnings in the order the query returned the rows.
		return inconsistencias;  
	}

	/**
	 * Método não utilizado para esse validador
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
