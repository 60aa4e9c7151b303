/*
 * Builds the SQL for a warning rule that checks a CST field of an F100-type record against 0200
 * item data, joined on COD_ITEM. It follows the same two-case flow as the C170/C190 variant, with
 * three differences. It passes only the parent id, with no grandparent, and renders JOIN_NCM_F100
 * instead of JOIN_NCM. It then renders REGRA_CST_F100 from the parameters that
 * RegraCstNcmParametros returns.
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

public abstract class RegraCstNcmEstabelecimentoF100Abstrata extends RegraEstabelecimentoAbstrata {
	
	/**
	 * True makes the shared parameter builder leave the NCM table join, the non-empty NCM filter
	 * and the GROUP BY empty.
	 */
	protected abstract boolean isRegraCstCfopRevendaCreditoPresumido();
	
	/**
	 * Query name rendered into the WHERE fragment, with CST bound to the field name.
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
		// Only the direct parent id is needed here, so the metadata must have a parent but not a
		// grandparent.
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<>())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroComum(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		String valorJoinNcm = registroDAO.getSql(EnumEstabelecimento.JOIN_NCM_F100.name(), parametros);

		// With the 0200 register, this alias is "r0200".
		String regNcm = "r" + getRegistroCadastro();
		parametros = RegraCstNcmParametros.getParametros(valorJoinNcm, getNomeCampo(), regNcm, isRegraCstCfopRevendaCreditoPresumido(), getWhere(), isRegraAliqPresumidoNcm(), metadadosRegistro, registroDAO);
		return registroDAO.getSql(EnumQueries.REGRA_CST_F100.name(), parametros);
	}

	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		// This case takes the establishment and cadastro join from the superclass's
		// without-cadastro helpers rather than the REG_0140 query.
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", getEstabelecimentoSemCadastro(getRegistroCadastro())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroEstabelecimentoSemCadastro(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		String valorJoinNcm = registroDAO.getSql(EnumEstabelecimento.JOIN_NCM_F100.name(), parametros);

		String regNcm = "r" + getRegistroCadastro();
		parametros = RegraCstNcmParametros.getParametros(valorJoinNcm, getNomeCampo(), regNcm, isRegraCstCfopRevendaCreditoPresumido(), getWhere(), isRegraAliqPresumidoNcm(), metadadosRegistro, registroDAO);
		return registroDAO.getSql(EnumQueries.REGRA_CST_F100.name(), parametros);
	}

	/**
	 * Fixed at false, so the LEFT_JOIN swap and the emptied HAVING and EX_IPI fragments are never
	 * selected from here.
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

	/**
	 * Results from this rule are reported as warnings, not errors.
	 */
	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ADVERTENCIA;
	}

	@Override
	protected String getValorEsperado(Registro registro) {
		return null;
	}

}
