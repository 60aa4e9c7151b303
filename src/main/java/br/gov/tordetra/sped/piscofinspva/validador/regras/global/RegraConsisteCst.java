/*
 * Flags as errors the records whose parent id and PIS/COFINS CST pair are not among the keys a
 * stored query returns. validarRegistro first reads the first field of each query row into a list
 * of keys. It then walks every stored record of the same type, builds that record's key and
 * searches the list. A record with no match yields an error on its REG field. Both iterators are
 * closed in finally blocks, so a failure while reading still releases them.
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

public class RegraConsisteCst extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The query takes no parameters, so this list is passed empty.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		List<String> dados = new ArrayList<String>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CONSISTE_CST.toString(), parametros);
			try {
			for (Registro registro : registros) {
				// Only field 0 of each row is kept, and it must already be in the same
				// parent-CST_PIS-CST_COFINS form as the key built below.
				dados.add(registro.getCampo(0).getValor());
			}
			} finally {
				registros.fechar();
			}
			
			// Registros cuja chave (pai, CST_PIS, CST_COFINS) não foi retornada pela pesquisa geram erro
			registros = registroDAO.selecionarTodos(metadadosRegistro);
			try {
			for (Registro registro : registros) {
				String chave = registro.getIdPai()+"-"+registro.getCampo("CST_PIS")+"-"+registro.getCampo("CST_COFINS");
				int i;
				// A linear search over all keys for each record. When the query returns no rows,
				// every record of the type is reported.
				for (i = 0; i < dados.size(); i++) {
					if (chave.equals(dados.get(i)))
						break;
				}
				// Reaching the end of the list without a break means no key matched this record.
				if (i == dados.size()) {
					inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CONSISTE_CST.name(), registro, registro.getCampo("REG"), null));
				}
			}
			} finally {
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure fails the validation instead of returning a partial list.
			throw new ExcecaoValidacao(e);
		}

		// Empty when every record's key was found among the query results.
		return inconsistencias;
	}

	/**
	 * Método não utilizado para esse validador
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
