/*
 * Builds the SQL for a warning rule that checks a CST field of a child record against item data
 * from the 0200 register, joined on COD_ITEM. Each case fills four parameters (grandparent id,
 * parent id, an establishment fragment and a cadastro join) and renders them into the JOIN_NCM
 * fragment. It then passes that fragment to RegraCstNcmParametros and renders REGRA_CST_C170_C190
 * from the returned list. Subclasses supply the field name, the WHERE query name and the
 * credit-presumido flag.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraCstNcmEstabelecimentoAbstrata extends RegraEstabelecimentoAbstrata {
	
	/**
	 * When true, RegraCstNcmParametros leaves the NCM table join, the non-empty NCM filter and the
	 * rate GROUP BY as empty strings, so only WHERE and JOIN_NCM shape the query.
	 */
	protected abstract boolean isRegraCstCfopRevendaCreditoPresumido();
	
	/**
	 * Name of the query whose SQL becomes the WHERE fragment; it is rendered with CST set to the
	 * field name, e.g. "CST_PIS".
	 */
	protected abstract String getWhere();
	
	@Override
	protected String getCampoCadastro() {
		return "COD_ITEM";
	}

	@Override
	protected String getCampoReferencia() {
		return "COD_ITEM";
	}

	@Override
	protected String getCasoComum(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// Requires the record's metadata to have both a parent and a grandparent, since both ids
		// are read through chained calls.
		parametros.add(new ParametroCampoValor("AVO", metadadosRegistro.getMetadadosRegistroPai().getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<>())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroComum(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		String valorJoinNcm = registroDAO.getSql(EnumEstabelecimento.JOIN_NCM.name(), parametros);

		// Alias of the 0200 register, which gives "r0200" here.
		String regNcm = "r" + getRegistroCadastro();
		parametros = RegraCstNcmParametros.getParametros(valorJoinNcm, getNomeCampo(), regNcm, isRegraCstCfopRevendaCreditoPresumido(), getWhere(), isRegraAliqPresumidoNcm(), metadadosRegistro, registroDAO);
		return registroDAO.getSql(EnumQueries.REGRA_CST_C170_C190.name(), parametros);
	}

	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("AVO", metadadosRegistro.getMetadadosRegistroPai().getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		// Unlike the common case, the establishment and cadastro join come from the superclass's
		// without-cadastro helpers instead of the REG_0140 query.
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", getEstabelecimentoSemCadastro(getRegistroCadastro())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroEstabelecimentoSemCadastro(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		String valorJoinNcm = registroDAO.getSql(EnumEstabelecimento.JOIN_NCM.name(), parametros);

		String regNcm = "r" + getRegistroCadastro();
		parametros = RegraCstNcmParametros.getParametros(valorJoinNcm, getNomeCampo(), regNcm, isRegraCstCfopRevendaCreditoPresumido(), getWhere(), isRegraAliqPresumidoNcm(), metadadosRegistro, registroDAO);
		return registroDAO.getSql(EnumQueries.REGRA_CST_C170_C190.name(), parametros);
	}

	/**
	 * Fixed at false, so the rate-specific substitutions in RegraCstNcmParametros do not apply to
	 * this rule family.
	 */
	private boolean isRegraAliqPresumidoNcm() {
		return false;
	}

	@Override
	protected String getRegistroCadastro() {
		return "0200";
	}

	@Override
	protected String getRegistroReferencia(MetadadosRegistro metadadosRegistro) {
		return metadadosRegistro.getId();
	}

	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ADVERTENCIA;
	}

	/**
	 * The warning carries no expected value.
	 */
	@Override
	protected String getValorEsperado(Registro registro) {
		return null;
	}

}
