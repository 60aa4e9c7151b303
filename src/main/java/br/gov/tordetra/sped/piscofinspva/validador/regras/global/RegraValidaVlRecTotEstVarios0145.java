/*
 * Validator hook that compares two counts of the records described by the given metadata. One is
 * the plain stored count from selecionarQuantidade; the other is the CONTAGEM column of the first
 * row of a grouped query. A mismatch yields one warning attached to that returned row, and a
 * persistence failure is rethrown as ExcecaoValidacao.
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
import java.util.Collections;
import java.util.List;

/**
 * Se a quantidade de registros 0145 for diferente da contagem agrupada,
 * incluir advertencia para o registro retornado pela pesquisa.
 * 
 * */
public class RegraValidaVlRecTotEstVarios0145 extends ValidadorAbstrato implements
		IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Returns null rather than an empty array, so no extra message fields are declared.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDao;
		try {
			registroDao = this.persistencia.getRegistroDAO();
			long qtd0145 = registroDao.selecionarQuantidade(metadadosRegistro);
			// With no records stored, the grouped query is skipped and an empty list is returned.
			if (qtd0145 == 0) {
				return inconsistencias;
			}
			IIteradorRegistro iterator = registroDao.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_REC_TOT_EST_VARIOS_0145.toString(), Collections.<ParametroCampoValor> emptyList());
			// Only the first row is read, and it supplies both the grouped count and the record
			// the warning points at.
			Registro registro = iterator.next();
			// CONTAGEM arrives as text and is parsed as a long; for example, 3 stored records
			// against CONTAGEM "2" gives 3 != 2 and one warning, while "3" gives none.
			long qtd0145Agrupado = Long.parseLong(registro.getCampo("CONTAGEM").getValor());
			if (qtd0145 != qtd0145Agrupado) {
				inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_VALIDA_VL_REC_TOT_EST_VARIOS_0145.name(), registro, registro.getCampo("VL_REC_TOT"), null));
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
}
