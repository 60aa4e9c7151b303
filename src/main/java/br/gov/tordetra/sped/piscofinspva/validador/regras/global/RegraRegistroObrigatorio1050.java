/*
 * Requires a 1050 register when any adjustment code found for the given register is flagged in the
 * adjustment table as needing detail. A first query collects the COD_AJ_BC values, and isObrigaDet
 * checks each one. The flagged codes become a quoted list that parameterises a second query for
 * 1050, and an empty second result yields one error.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.dominio.entidade.tabelaexterna.ItemTabelaAjusteBaseCalculoContribuicao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaAjusteBaseCalculoContribuicao;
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

public class RegraRegistroObrigatorio1050 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// Both iterators share the variable registros, so the inner finally closes whichever
			// is current: the first when no code qualifies, the second otherwise.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.SELECT_MX15_OBRIGA_DET.toString(), parametros);

			try {
				// Junta os códigos de ajuste que exigem detalhamento
				StringBuilder sb = new StringBuilder();
				for (Registro registro : registros) {
					if (isObrigaDet(registro.getCampo("COD_AJ_BC").getValor())) {
						// Builds a list with a leading separator: codes 01 and 05 give ", '01',
						// '05'", and the delete below trims the first two characters to "'01',
						// '05'".
						sb.append(", '").append(registro.getCampo("COD_AJ_BC").getValor()).append("'");
					}
				}
				if (sb.length() > 0) {
					sb.delete(0, 2);
					// The REG parameter is dropped because SELECT_1050 is given only the INDAPROP
					// and INDAJBC lists.
					parametros.clear();
					
					// M215 uses appropriation indicators 01 and 02; any other register uses 01 and
					// 03.
					parametros.add(new ParametroCampoValor("INDAPROP",  (metadadosRegistro.getId().equals("M215")) ? "'01','02'" : "'01','03'"));
					parametros.add(new ParametroCampoValor("INDAJBC", sb.toString()));
					
					// The first iterator is closed before the variable is reused; otherwise the
					// finally would close only the second.
					registros.fechar();

					registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.SELECT_1050.toString(), parametros);
					if (!registros.hasNext()) {
						// At most one error per run, however many codes qualify.
						inconsistencias.add(getInconsistencia(metadadosRegistro));
					}
				}
			} finally {
				registros.fechar();
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		
		return inconsistencias;
	}

	protected boolean isObrigaDet(String codigo) {
		try {
			ItemTabelaAjusteBaseCalculoContribuicao item = ((ItemTabelaAjusteBaseCalculoContribuicao) TabelaAjusteBaseCalculoContribuicao.getSingleton().getItem(codigo));
			// Only S, in any letter case, marks the code as needing detail.
			return item.getObrigaDet().equalsIgnoreCase("S");
		} catch (Exception e) {
			// Any exception in the lookup or comparison is printed and the code is counted as not
			// needing detail, so it never triggers the check.
			e.printStackTrace();
		}
		return false;
	}

	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// The error is anchored to the REG field of the first stored register of this type,
		// selected with no filter.
		Registro registro = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosRegistro, Collections.<ParametroCampoValor> emptyList());
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_1050.name(), registro, registro.getCampo("REG"), null);
	}

	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

}
