/*
 * Reports an error on COD_NCM for every record returned by one of two queries. A first probe
 * query, given the record id as REG, chooses the path: if it returns any row the MATRIZ query
 * runs, otherwise the plain one, both with the same parameter list. Each row of the chosen query
 * is then turned into an error by getInconsistencia.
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

public class RegraComparaCodNcm extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {

			parametros.add(new ParametroCampoValor("REG", metadadosRegistro
					.getId()));
			// The probe's rows are never read; only whether at least one exists matters.
			IIteradorRegistro registros = registroDAO.executarPesquisa(
					metadadosRegistro, 
					EnumQueries.REGRA_COMPARA_COD_NCM_DEVE_VERIFICAR_MATRIZ.toString(), 
					parametros);
			if(registros.hasNext()){
				// The probe iterator is closed in both branches before the variable is pointed at
				// the second query, so its resources are released whichever path is taken.
				registros.fechar();
				registros = registroDAO.executarPesquisa(
						metadadosRegistro, 
						EnumQueries.REGRA_COMPARA_COD_NCM_MATRIZ.toString(), 
						parametros);
			} else {
				registros.fechar();
				registros = registroDAO.executarPesquisa(
					metadadosRegistro, 
					EnumQueries.REGRA_COMPARA_COD_NCM.toString(), 
					parametros);
				}

			// Only rows of the second query reach this loop; an empty result gives an empty list.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A failure is raised, so no partial list is returned.
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;

	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_COD_NCM.name();
		Campo campo = registro.getCampo("COD_NCM");
		// Unlike the other comparison classes here, a value is passed: the content of field index
		// 0 of the matched record, next to the COD_NCM field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, registro.getCampo(0).getValor());
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
