/*
 * Validator that runs once all records have been read and turns every row returned by the
 * REGRA_CST_C170_C190 query into a warning on the CST field. It builds the query parameters
 * through RegraCstNcmParametros with an empty NCM join and the parent register id as the NCM
 * alias. Subclasses supply the field name, the WHERE query name, the message and the
 * credit-presumido flag.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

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

public abstract class RegraCstNcmProprioAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	protected abstract boolean isRegraCstCfopRevendaCreditoPresumido();
	
	protected abstract String getWhere();
	
	protected abstract String getNomeCampo();
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		List<ParametroCampoValor> parametros = null;
		String valorJoinNcm = "";
		// Here the NCM alias is the parent register's id, not the "r0200" alias used by the
		// establishment rules.
		String regNcm = metadadosRegistro.getMetadadosRegistroPai().getId();
		
		// With the credit-presumido subclasses in this package, the flag is true, so only REG, PAI
		// and WHERE carry content, and the other fragments are empty strings.
		parametros = RegraCstNcmParametros.getParametros(valorJoinNcm, getNomeCampo(), regNcm, isRegraCstCfopRevendaCreditoPresumido(), getWhere(), isRegraAliqPresumidoNcm(), metadadosRegistro, registroDAO);

		try {
			// Each row the query returns is an offending record, and the result list gets one
			// warning for each row.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CST_C170_C190.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are rethrown wrapped as validation exceptions, and no partial
			// list is returned.
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	private boolean isRegraAliqPresumidoNcm() {
		return false;
	}


	/**
	 * The warning is attached to the same field named by getNomeCampo, with the message id taken
	 * from the enum constant's name.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem().name();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}
	
	protected abstract MensagensValidador getMensagem();

	/**
	 * No extra fields are supplied for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
