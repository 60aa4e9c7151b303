/*
 * Flags the CFOP field as an error with MSG_CFOP_IMPORTACAO, building the REGRA_CFOP_IMPORTACAO
 * query text in one of two ways chosen by the base class. In the common case the ESTABELECIMENTO
 * fragment comes from the REG_0140 SQL; in the case without an establishment it comes from a
 * base-class helper keyed on register 0150. Both cases fill JOIN_CADASTRO with a join from
 * register 0150 to the validated record's parent, matched on COD_PART.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraCfopImportacao extends RegraEstabelecimentoAbstrata {

	@Override
	protected String getCasoComum(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<ParametroCampoValor>())));
		// The join pairs 0150 as the registry record with the parent record as reference, both
		// matched on COD_PART.
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroComum(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		return registroDAO.getSql(EnumQueries.REGRA_CFOP_IMPORTACAO.name(), parametros);
	}

	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Without an establishment, both fragments come from the base-class variants built for
		// that case, yet the final query key stays the same.
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", getEstabelecimentoSemCadastro(getRegistroCadastro())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroEstabelecimentoSemCadastro(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		return registroDAO.getSql(EnumQueries.REGRA_CFOP_IMPORTACAO.name(), parametros);
	}

	@Override
	protected String getValorEsperado(Registro registro) {
		// No expected value is reported with this error.
		return null;
	}

	@Override
	protected String getNomeCampo() {
		return "CFOP";
	}

	@Override
	protected String getCampoCadastro() {
		return "COD_PART";
	}

	@Override
	protected String getCampoReferencia() {
		return "COD_PART";
	}

	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ERRO;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_CFOP_IMPORTACAO;
	}

	@Override
	protected String getRegistroCadastro() {
		return "0150";
	}

	@Override
	protected String getRegistroReferencia(MetadadosRegistro metadadosRegistro) {
		// The reference is one level up: a child record is joined through its parent's COD_PART,
		// not its own.
		return metadadosRegistro.getMetadadosRegistroPai().getId();
	}

}
