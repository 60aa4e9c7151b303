/*
 * Configures the shared establishment rule for the IND_ORIG_CRED field. Both union cases render
 * the REGRA_IND_ORIG_CREDITO_ESTRANGEIRO template and differ only in their ESTABELECIMENTO and
 * JOIN_CADASTRO fragments. The common case takes its establishment SQL from REG_0140 and joins
 * with the normal id. The case without registration uses the no-registration SQL and the matrix
 * join. Registration record 0150 is joined on COD_PART against the parent of the validated record,
 * and every hit is an error with no expected value.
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

public class RegraIndOrigCreditoEstrangeiro extends RegraEstabelecimentoAbstrata {

	/**
	 * Fragment A: establishment SQL rendered from REG_0140 with no parameters, plus the join that
	 * uses the ID_NORMAL fragment.
	 */
	@Override
	protected String getCasoComum(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroComum(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));

		return registroDAO.getSql(EnumQueries.REGRA_IND_ORIG_CREDITO_ESTRANGEIRO.name(), parametros);
	}

	/**
	 * Fragment B: the same template, with establishment SQL for a missing 0150 registration and
	 * the join that uses the ID_MATRIZ fragment.
	 */
	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", getEstabelecimentoSemCadastro(getRegistroCadastro())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroEstabelecimentoSemCadastro(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));

		return registroDAO.getSql(EnumQueries.REGRA_IND_ORIG_CREDITO_ESTRANGEIRO.name(), parametros);
	}

	@Override
	protected String getNomeCampo() {
		return "IND_ORIG_CRED";
	}

	/**
	 * Both sides join on COD_PART.
	 */
	@Override
	protected String getCampoCadastro() {
		return "COD_PART";
	}

	@Override
	protected String getCampoReferencia() {
		return "COD_PART";
	}

	@Override
	protected br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ERRO;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_IND_ORIG_CREDITO_ESTRANGEIRO;
	}

	@Override
	protected String getRegistroCadastro() {
		return "0150";
	}

	/**
	 * The reference is the parent of the validated record, so this rule needs metadata that has a
	 * parent.
	 */
	@Override
	protected String getRegistroReferencia(MetadadosRegistro metadadosRegistro) {
		return metadadosRegistro.getMetadadosRegistroPai().getId();
	}

	/**
	 * No expected value is attached, so each inconsistency carries null.
	 */
	@Override
	protected String getValorEsperado(Registro registro) {
		return null;
	}
	
}
