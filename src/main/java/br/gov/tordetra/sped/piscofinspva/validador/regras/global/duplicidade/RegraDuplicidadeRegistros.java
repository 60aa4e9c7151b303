/*
 * Finds duplicate records of a register using the key field names from its metadata. For each key
 * field it renders two SQL fragments through registroDAO.getSql and joins them into
 * QUERY_PARAMETROS1 and QUERY_PARAMETROS2. It then runs the main query from getQuery with those
 * two values plus REGID. Each returned row becomes one duplicate error whose message lists the key
 * fields. The 7003V1 subclass swaps only getQuery.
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

public class RegraDuplicidadeRegistros extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		parametros.add(new ParametroCampoValor("REGID",metadadosRegistro.getId()));
		
		try {
			
			// A register that has this entry in getOutros is skipped whatever the entry's value,
			// and no errors are returned.
			if ((metadadosRegistro.getOutros()!=null) && metadadosRegistro.getOutros().containsKey("naousachavenaduplicidade"))
				return inconsistencias;
			
			
			
			String chaves[] = metadadosRegistro.getChave();
			
			// Without a key there is nothing to compare, so no query runs and the list stays
			// empty. This check also ensures that strChaves is non-empty further down.
			if ((chaves == null) || (chaves.length == 0))
				return inconsistencias;
			
			
			StringBuilder query_parametros1 = new StringBuilder();
			StringBuilder query_parametros2 = new StringBuilder();
			String strChaves = "";
			// Each key field gets a fresh parameter list with REGID and PARAMID, and only the last
			// field uses the _SEM_SEPARADOR templates. For keys [NUM_DOC, SER], NUM_DOC uses the
			// separator templates, SER uses the plain ones, and strChaves ends as "NUM_DOC, SER,
			// ".
			for (int i = 0; i < chaves.length; i++) {
				strChaves += chaves[i] + ", ";
				List<ParametroCampoValor> parametros1 = new ArrayList<ParametroCampoValor>();
				parametros1.add(new ParametroCampoValor("REGID",metadadosRegistro.getId()));
				parametros1.add(new ParametroCampoValor("PARAMID",chaves[i]));
				if ((i + 1) < chaves.length) {
					query_parametros1.append(registroDAO.getSql(EnumDuplicidade.REGRA_DUPLICIDADE_REGISTROS_PARAMETROS1.toString(), parametros1));
					query_parametros2.append(registroDAO.getSql(EnumDuplicidade.REGRA_DUPLICIDADE_REGISTROS_PARAMETROS2.toString(), parametros1));
				} else {
					query_parametros1.append(registroDAO.getSql(EnumDuplicidade.REGRA_DUPLICIDADE_REGISTROS_PARAMETROS1_SEM_SEPARADOR.toString(), parametros1));
					query_parametros2.append(registroDAO.getSql(EnumDuplicidade.REGRA_DUPLICIDADE_REGISTROS_PARAMETROS2_SEM_SEPARADOR.toString(), parametros1));
				}
			}
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS1", query_parametros1.toString()));
			parametros.add(new ParametroCampoValor("QUERY_PARAMETROS2", query_parametros2.toString()));
			
			// getQuery is the override point for the main named query.
			IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro r : iterador) {
				inconsistencias.add(getInconsistencia(r, strChaves));
			}
			iterador.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
	
	protected String getQuery() {
		return EnumQueries.REGRA_DUPLICIDADE_REGISTROS.toString();
	}

	public Inconsistencia getInconsistencia(Registro registro, String chaves) {
		String idMsg = MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO.name();
		// Drops the trailing ", " left by the loop, so "NUM_DOC, SER, " becomes "NUM_DOC, SER". No
		// field or value is attached to the error.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null, Arrays.asList(chaves.substring(0, chaves.length()-2)));
	}
	
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
