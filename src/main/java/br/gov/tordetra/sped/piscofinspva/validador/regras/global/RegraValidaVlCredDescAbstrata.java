/*
 * Base for checks on a credit field that a subclass names through getNomeCampo. validarRegistro
 * sends the record type's id as PAI, a child id chosen from it as FILHO and the field name as
 * CAMPO to the REGRA_VALIDA_VL_CRED_DESC query. It then turns each returned record into an error
 * on that field through getInconsistencia. Persistence failures are rethrown as ExcecaoValidacao.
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

public abstract class RegraValidaVlCredDescAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * The name returned here is used both as the CAMPO query parameter and as the field each error
	 * is attached to.
	 */
	public abstract String getNomeCampo();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IIteradorRegistro registrosSemReferencia;
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// Only id 1200 maps to child 1220; any other id, for example 1600, maps to 1620.
		boolean is1200 = "1200".equals(metadadosRegistro.getId());
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("FILHO", is1200 ? "1220" : "1620"));
		parametros.add(new ParametroCampoValor("CAMPO", getNomeCampo()));

		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_VALIDA_VL_CRED_DESC.toString(), parametros);

			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator after every row is read.
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * The message argument is field 0's value with its dot turned into a comma, so 7.5 becomes
	 * 7,5.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(getNomeCampo());
		Inconsistencia erro = FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_VALIDA_VL_CRED_DESC.name(),
				registro, campo,
				registro.getCampo(0).getValor().replace('.', ','));

		return erro;
	}

	/**
	 * Returns null, so no further fields are named in the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
