/*
 * Reports records of one register type that the REGRA_DUPLICIDADE_REGISTROS_EMISSAO query returns
 * for the given key fields and emission value. The duplicate test itself is in that query:
 * validarRegistro only turns each key name into two SQL fragments, passes them with the register
 * id and getValorIndEmit, and turns every returned row into one inconsistency. Subclasses supply
 * the key names and the emission value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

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
import java.util.Arrays;
import java.util.List;

public abstract class RegraDuplicidadeRegistrosPorEmissao extends ValidadorAbstrato
implements IValidadorAoTerminarLeituraDeTodosRegistros{
	
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		parametros.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));
		// The emission value comes from the subclass and filters the search alongside the register
		// id.
		parametros.add(new ParametroCampoValor("VALORINDEMIT", getValorIndEmit()));
		
		try {
			//Chaves é montada de acordo com as chaves do registro
			String [] chaves = getChave().toArray(new String[0]);
			StringBuilder queryParametros1 = new StringBuilder();
			StringBuilder queryParametros2 = new StringBuilder();
			
			String strChaves = "";
			for (int i=0; i < chaves.length; i++) {
				strChaves += chaves[i] + ", ";
				
				// Each key gets its own parameter list with the register id and that key name,
				// used for both templates.
				List<ParametroCampoValor> parametros1 = new ArrayList<ParametroCampoValor>();
				
				parametros1.add(new ParametroCampoValor("REGID", metadadosRegistro.getId()));
				parametros1.add(new ParametroCampoValor("PARAMID", chaves[i]));
				
				// Every key but the last uses the separator templates, so for keys A and B the
				// fragments come from PARAMETROS1 for A and PARAMETROS1_SEM_SEPARADOR for B.
				if (i + 1 < chaves.length) {
					queryParametros1.append(registroDAO.getSql(EnumDuplicidade.REGRA_DUPLICIDADE_REGISTROS_EMISSAO_PARAMETROS1.toString(), parametros1));					
					queryParametros2.append(registroDAO.getSql(EnumDuplicidade.REGRA_DUPLICIDADE_REGISTROS_EMISSAO_PARAMETROS2.toString(), parametros1));
				}
				else {
					queryParametros1.append(registroDAO.getSql(EnumDuplicidade.REGRA_DUPLICIDADE_REGISTROS_EMISSAO_PARAMETROS1_SEM_SEPARADOR.toString(), parametros1));
					queryParametros2.append(registroDAO.getSql(EnumDuplicidade.REGRA_DUPLICIDADE_REGISTROS_EMISSAO_PARAMETROS2_SEM_SEPARADOR.toString(), parametros1));
				}
			}
			
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS1", queryParametros1.toString()));
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS2", queryParametros2.toString()));
			
			// Starts as null and is checked in finally, because executarPesquisa can throw before
			// an iterator exists.
			IIteradorRegistro iterador = null;
			try {
				iterador = registroDAO.executarPesquisa(metadadosRegistro, 
						EnumQueries.REGRA_DUPLICIDADE_REGISTROS_EMISSAO.toString(), parametros);
				// Every row the query returns is reported; no further comparison happens here.
				for (Registro r : iterador) {
					inconsistencias.add(getInconsistencia(r, strChaves));
				}
			}
			finally {
				if (iterador != null) {
					iterador.fechar();
				}
			}
		}
		catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
	
	protected abstract List<String> getChave();

	/**
	 * Value bound to VALORINDEMIT in the search.
	 */
	protected abstract String getValorIndEmit();
	
	/**
	 * Cuts the trailing ", " from the key list, so "COD_MOD, SER, " is shown as "COD_MOD, SER".
	 */
	public Inconsistencia getInconsistencia(Registro registro, String chaves) {
		String idMsg = MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO.name();
		return FabricaInconsistencia.getSingleton().getErro(idMsg, 
				registro,
				null, 
				null, 
				Arrays.asList(chaves.substring(0, chaves.length() - 2)));
	}
	
	/**
	 * No extra fields are added to the message.
	 */
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}
	
}
