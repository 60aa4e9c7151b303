/*
 * Builds the parameter list used to render the final CST rule query from smaller SQL fragments
 * that the DAO renders by name. The WHERE fragment is always built. The NCM table join, the
 * non-empty NCM filter and the rate GROUP BY are built only for rules that are not
 * credit-presumido; otherwise they stay empty strings. The caller's NCM join text is passed
 * through unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraCstNcmParametros {
	
	public static List<ParametroCampoValor> getParametros(String valorJoinNcm, String nomeCampo, String regNcm, boolean isRegraCstCfopRevendaCreditoPresumido, String where, boolean isRegraAliqPresumidoNcm, MetadadosRegistro metadadosRegistro, IRegistroDAO registroDAO) {
		List<ParametroCampoValor> parametros = new ArrayList<>();
		// The WHERE template receives the field name as CST, for example "CST_COFINS".
		parametros.add(new ParametroCampoValor("CST", nomeCampo));
		String valorWhere = registroDAO.getSql(where, parametros);
		String valorAliqGroupBy = "";
		String valorJoinTabelaNcm = "";
		String valorNcmNaoVazio = "";
		// These three fragments all share one parameter set: REG, REG_NCM (such as "r0200"), and
		// the EX_IPI, HAVING and join-type pieces.
		if(!isRegraCstCfopRevendaCreditoPresumido) {
			parametros = new ArrayList<>();
			parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
			parametros.add(new ParametroCampoValor("REG_NCM", regNcm));
			String valorAndExIpi = registroDAO.getSql(EnumEstabelecimento.AND_EX_IPI.name(), parametros);
			String valorJoinLeftJoin = registroDAO.getSql(EnumQueries.JOIN.name(), new ArrayList<>());
			String valorAliqHaving = registroDAO.getSql(EnumEstabelecimento.ALIQ_HAVING.name(), new ArrayList<>());
			// The rate-presumido variant swaps in LEFT_JOIN and blanks out the HAVING and EX_IPI
			// pieces before the three fragments are rendered.
			if(isRegraAliqPresumidoNcm) {
				valorJoinLeftJoin = registroDAO.getSql(EnumQueries.LEFT_JOIN.name(), new ArrayList<>());
				valorAliqHaving = "";
				valorAndExIpi = "";
			}
			parametros.add(new ParametroCampoValor("AND_EX_IPI", valorAndExIpi));
			parametros.add(new ParametroCampoValor("ALIQ_HAVING", valorAliqHaving));
			parametros.add(new ParametroCampoValor("JOIN_LEFT_JOIN", valorJoinLeftJoin));
			valorAliqGroupBy = registroDAO.getSql(EnumEstabelecimento.ALIQ_GROUP_BY.name(), parametros);
			valorJoinTabelaNcm = registroDAO.getSql(EnumEstabelecimento.JOIN_TABELA_NCM.name(), parametros);
			valorNcmNaoVazio = registroDAO.getSql(EnumEstabelecimento.NCM_NAO_VAZIO.name(), parametros);
		}
		// A new list is started so that fragment-level parameters such as CST or REG_NCM do not
		// leak into the final query.
		parametros = new ArrayList<>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("JOIN_TABELA_NCM", valorJoinTabelaNcm));
		parametros.add(new ParametroCampoValor("NCM_NAO_VAZIO", valorNcmNaoVazio));
		parametros.add(new ParametroCampoValor("WHERE", valorWhere));
		parametros.add(new ParametroCampoValor("ALIQ_GROUP_BY", valorAliqGroupBy));
		// Passed through as given; callers may pass an empty string.
		parametros.add(new ParametroCampoValor("JOIN_NCM", valorJoinNcm));
		
		return parametros;
	}
}
