/*
 * Reports registers 1102 or 1502 that the query finds where they must not be informed, one error
 * per returned row, once all registers have been read. The query receives the child id, the parent
 * id taken from the metadata, and PIS or COFINS chosen by whether the id is 1102.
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

/* 1102 (PIS) / 1502 (COFINS) - registros que não devem ser informados sob o registro pai
 */
public class RegraRegistroNaoDeveExistir11021502 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Parametros para a query
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		// Any id other than 1102, including 1502, is treated as COFINS.
		parametros.add(new ParametroCampoValor("PIS_COFINS", metadadosRegistro.getId().equals("1102") ? "PIS" : "COFINS"));

		// Registros de acordo com a consulta determinada
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		IIteradorRegistro registros;
		try {
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_NAO_DEVE_EXISTIR_1102_1502.toString(), parametros);
			// The iterator is closed once every row has been turned into an error.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Wrapped so callers see only validation exceptions.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGISTRO_NAO_DEVE_SER_INFORMADO.name();
		Campo campo = registro.getCampo("REG");
		// The error is tied to the REG field of the returned row with no expected value, since the
		// register's presence alone is the fault.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		// No extra fields go into the message.
		return null;
	}
}
