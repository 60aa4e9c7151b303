/*
 * Base for the UF comparison without a model-code filter. It runs the fixed
 * REGRA_COMPARA_UF_NFE_CTE query and reports every returned row as an error on the subclass's
 * field. Subclasses give only the field name and the message id, and change the severity only by
 * overriding getInconsistencia. The join fragment is chosen by record id and passed to the main
 * query as JOIN.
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

public abstract class RegraComparaUfNfeCteAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * The parent record's metadata is dereferenced without a check, so the record type needs a
	 * parent. Only REG, REG_PAI and CAMPO are passed: there is no model-code filter and no error
	 * limit here.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG",metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("REG_PAI",metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		
		// Rendered from REG, REG_PAI and CAMPO. Records 1101 and 1501 get the direct 0140 join
		// instead of the establishment join.
		String join = registroDAO.getSql(EnumQueries.REGRA_COMPARA_UF_NFE_CTE_JOIN_IDENT_ESTAB.name() , parametros);
		if (metadadosRegistro.getId().equals("1101") || metadadosRegistro.getId().equals("1501")) {
			join = registroDAO.getSql(EnumQueries.REGRA_COMPARA_UF_NFE_CTE_JOIN_0140_DIRETO.name() , parametros);
		} 
		
		parametros.add(new ParametroCampoValor("JOIN", join));
		
		
		try {
			// The query name is fixed here rather than taken from an overridable method, so
			// subclasses cannot swap the SQL.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_COMPARA_UF_NFE_CTE.toString(), parametros);
			
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			// Wrapping the persistence failure means the partly filled list is discarded rather
			// than returned.
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}

	protected abstract String getCampo();
	
	protected abstract String getMensagem();

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = getMensagem();
		Campo campo = registro.getCampo(getCampo());

		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
				null);
	}

	/**
	 * Returns null, not an empty array: no extra fields are named for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
