/*
 * Shared base for the _NC checks. A subclass names the field through getCampoNc, and
 * validarRegistro runs the REGRA_VALIDA_VL_BC_NC query for the record type, turning every returned
 * record into an error on that field. The query receives four values: a PIS or COFINS tag, the
 * field name, the parent record's id and the record's own id. Persistence failures are rethrown as
 * ExcecaoValidacao.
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

public abstract class RegraValidaVlBcNcAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Names the field that is sent as CAMPO and is also the field marked in each error.
	 */
	protected abstract String getCampoNc();

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IIteradorRegistro registros;
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		try {
			String filho = metadadosRegistro.getId();
			// Only the id M105 selects PIS; every other id, such as M505, selects COFINS.
			String pc = "M105".equals(filho) ? "PIS" : "COFINS";

			parametros.add(new ParametroCampoValor("PC", pc));
			parametros.add(new ParametroCampoValor("CAMPO", getCampoNc()));
			// Requires the record type to have parent metadata, because its id is read here
			// without a check.
			parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
			parametros.add(new ParametroCampoValor("FILHO", filho));
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_VALIDA_VL_BC_NC.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Closes the iterator after all rows are consumed.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Wraps the persistence error so the caller only sees ExcecaoValidacao.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * The message argument is field 0's value with dots replaced by commas, so 45.00 becomes
	 * 45,00.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(getCampoNc());
		Inconsistencia erro = FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_VALIDA_VL_BC_PIS_NC.name(),
				registro, campo,
				registro.getCampo(0).getValor().replace('.', ','));

		return erro;
	}
}
