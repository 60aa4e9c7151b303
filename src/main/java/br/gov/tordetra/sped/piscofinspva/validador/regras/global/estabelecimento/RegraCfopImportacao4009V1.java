/*
 * Runs the CFOP import check with query REGRA_CFOP_IMPORTACAO_4009_V1 and message
 * MSG_CFOP_IMPORTACAO_4009_V1. Field, joined records, join fields and error type come from
 * RegraCfopImportacao, so only the query key and message differ.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraCfopImportacao4009V1 extends RegraCfopImportacao {

	@Override
	protected String getCasoComum(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Same ESTABELECIMENTO and JOIN_CADASTRO values as the parent's common case; the getters
		// inherited from RegraCfopImportacao still decide 0150 and COD_PART.
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<ParametroCampoValor>())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroComum(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		// Because the parameter building is duplicated rather than inherited, a change in the
		// parent's version does not reach this class.
		return registroDAO.getSql(EnumQueries.REGRA_CFOP_IMPORTACAO_4009_V1.name(), parametros);
	}

	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", getEstabelecimentoSemCadastro(getRegistroCadastro())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroEstabelecimentoSemCadastro(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		// The no-establishment case likewise renders the 4009 V1 query instead of the parent's.
		return registroDAO.getSql(EnumQueries.REGRA_CFOP_IMPORTACAO_4009_V1.name(), parametros);
	}

	@Override
	protected MensagensValidador getMensagem() {
		// Message swapped alongside the query key.
		return MensagensValidador.MSG_CFOP_IMPORTACAO_4009_V1;
	}

}
