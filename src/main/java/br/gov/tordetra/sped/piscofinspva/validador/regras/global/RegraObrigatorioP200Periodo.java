/*
 * Checks P200 records against the day part of the period start taken from register 0000. The 0000
 * record is read from the session first and from persistence if the session has none. The first
 * two characters of its DT_INI value become the query parameter, and each returned record becomes
 * an error with no field or message parameters.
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
import java.util.List;

public class RegraObrigatorioP200Periodo extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registrosEncontrados;
		// Reuses a 0000 record stored in the session under "Registro0000" so the database is not
		// queried again.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		try {
			if (registro0000 == null) {
				// Fallback: selects the 0000 register with no filter parameters.
				registro0000 = registroDAO.selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList<ParametroCampoValor>());
			}

			// Takes the first two characters of DT_INI, so a value starting with "15" yields "15".
			// substring throws if the value has fewer than two characters.
			parametros.add(new ParametroCampoValor("DIA_DT_INI", registro0000.getCampo("DT_INI").getValor().substring(0, 2)));
			registrosEncontrados = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIO_P200_PERIODO.toString(), parametros);

			for (Registro registro : registrosEncontrados) {
				// The error is attached to the whole record, with null for both the field and the
				// message parameters.
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_P200_PERIODO.name(), registro, null, null));
			}
			registrosEncontrados.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
}
