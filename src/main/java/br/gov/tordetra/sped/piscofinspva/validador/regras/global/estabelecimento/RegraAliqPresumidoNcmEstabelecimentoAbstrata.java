/*
 * Produces the SQL text for the presumed-credit-rate-by-NCM rule through the query
 * REGRA_ALIQ_PRESUMIDO_NCM. getCasoComum and getCasoSemEstabelecimento build the same parameter
 * chain and differ only in how the establishment and the item join are obtained. The chain has two
 * stages: AVO, PAI, ESTABELECIMENTO and JOIN_CADASTRO first render JOIN_NCM, then
 * RegraCstNcmParametros.getParametros produces a fresh list that gets PROC, REG_NCM,
 * NCM_EM_ALIQ_AGRO_FRIGO, ALIQ_HAVING and ALIQ appended. Subclasses choose the tax through
 * getCampoCst and getNomeCampo. Apart from the query name, the code matches
 * RegraAliqPresumidoNcmEstabelecimento1002V1Abstrata.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota.EnumAliq;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraAliqPresumidoNcmEstabelecimentoAbstrata extends RegraEstabelecimentoAbstrata{

    /**
     * Name of the CST field for the tax in question, forwarded to getParametros together with the
     * r0200 alias.
     */
    protected abstract String getCampoCst() ;

    @Override
    protected String getCampoCadastro() {
	return "COD_ITEM";
    }

    @Override
    protected String getCampoReferencia() {
	return "COD_ITEM";
    }

    /**
     * Common case: ESTABELECIMENTO is the parameterless REG_0140 fragment, and the join between
     * the record and 0200 comes from getJoinCadastroComum.
     */
    @Override
    protected String getCasoComum(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	    // AVO and PAI read the grandparent and parent metadata ids, so both levels must exist.
	    parametros.add(new ParametroCampoValor("AVO", metadadosRegistro.getMetadadosRegistroPai().getMetadadosRegistroPai().getId()));
	    parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
	    parametros.add(new ParametroCampoValor("ESTABELECIMENTO", registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<ParametroCampoValor>())));
	    parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroComum(getRegistroCadastro(),getRegistroReferencia(metadadosRegistro),getCampoCadastro(),getCampoReferencia())));
	    // The four entries only render this fragment, because the next getParametros call replaces
	    // the list.
	    String valorJoinNcm = registroDAO.getSql(EnumEstabelecimento.JOIN_NCM.name(), parametros);
	    // "r" plus "0200" yields the alias r0200, which is used as REG_NCM and inside the
	    // agro/frigo fragment.
	    String regNcm = "r"+ getRegistroCadastro();
		parametros = RegraCstNcmParametros.getParametros(valorJoinNcm, this.getCampoCst(), regNcm, isRegraCstCfopRevendaCreditoPresumido(), getWhere(), isRegraAliqPresumidoNcm(), metadadosRegistro, registroDAO);
		parametros.add(new ParametroCampoValor("PROC",getProc(metadadosRegistro)));
		parametros.add(new ParametroCampoValor("REG_NCM",regNcm));
		parametros.add(new ParametroCampoValor("NCM_EM_ALIQ_AGRO_FRIGO",getNcmEmAliqAgroFrigo(regNcm)));
		parametros.add(new ParametroCampoValor("ALIQ_HAVING",getAliqHaving()));
		parametros.add(new ParametroCampoValor("ALIQ",getNomeCampo()));
		return registroDAO.getSql(EnumQueries.REGRA_ALIQ_PRESUMIDO_NCM.name(), parametros);
    }

    /**
     * Case without a registered establishment: ESTABELECIMENTO and JOIN_CADASTRO come from the
     * SemCadastro helpers, and the rest of the chain is the same as getCasoComum.
     */
    @Override
    protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
	    List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	    parametros.add(new ParametroCampoValor("AVO", metadadosRegistro.getMetadadosRegistroPai().getMetadadosRegistroPai().getId()));
	    parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
	    parametros.add(new ParametroCampoValor("ESTABELECIMENTO", getEstabelecimentoSemCadastro(getRegistroCadastro())));
	    parametros.add(new ParametroCampoValor("JOIN_CADASTRO",getJoinCadastroEstabelecimentoSemCadastro(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), this.getCampoCadastro(), getCampoReferencia())));
	    String valorJoinNcm = registroDAO.getSql(EnumEstabelecimento.JOIN_NCM.name(), parametros);
	    final String regNcm = "r"+ getRegistroCadastro();
		parametros = RegraCstNcmParametros.getParametros(valorJoinNcm, this.getCampoCst(), regNcm, isRegraCstCfopRevendaCreditoPresumido(), getWhere(), isRegraAliqPresumidoNcm(), metadadosRegistro, registroDAO);
		parametros.add(new ParametroCampoValor("PROC",getProc(metadadosRegistro)));
		parametros.add(new ParametroCampoValor("REG_NCM",regNcm));
		parametros.add(new ParametroCampoValor("NCM_EM_ALIQ_AGRO_FRIGO",getNcmEmAliqAgroFrigo(regNcm)));
		parametros.add(new ParametroCampoValor("ALIQ_HAVING",getAliqHaving()));
		parametros.add(new ParametroCampoValor("ALIQ",getNomeCampo()));
		return registroDAO.getSql(EnumQueries.REGRA_ALIQ_PRESUMIDO_NCM.name(), parametros);
    }

    /**
     * Parameterless ALIQ_HAVING fragment, requested again on every call.
     */
    private String getAliqHaving () {
    	return persistencia.getRegistroDAO().getSql(EnumEstabelecimento.ALIQ_HAVING.name(), new ArrayList<ParametroCampoValor>());
    }
    
    private String getNcmEmAliqAgroFrigo (String regNcm) {
		List<ParametroCampoValor> parametros =  new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG_NCM",regNcm));
    	return persistencia.getRegistroDAO().getSql(EnumAliq.NCM_EM_ALIQ_AGRO_FRIGO.name(), parametros);
    }

    /**
     * The PROC value depends only on the record id: C170 gives C111, and any other id gives C198.
     */
    private String getProc (MetadadosRegistro metadadosRegistro) {
    	return (metadadosRegistro.getId().equals("C170")) ? "C111" : "C198";
    }

    /**
     * Constant flags for getParametros: true for the presumed-rate mode and false for the CST/CFOP
     * resale flag.
     */
    private boolean isRegraAliqPresumidoNcm () {
		return true;
	}
    
	/**
	 * Supplies the constant's name, not SQL text. A subclass may override it to change the WHERE
	 * name passed to getParametros.
	 */
	protected String getWhere () {
		return EnumQueries.WHERE_REGRA_ALIQ_PRESUMIDO_NCM.name();
	}
	
	private boolean isRegraCstCfopRevendaCreditoPresumido () {
		return false;
	}
	
    @Override
    protected EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ERRO;
    }

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_ALIQ_PRESUMIDO_NCM;
	}

	/**
	 * This rule computes no expected value and always returns null.
	 */
	@Override
	protected String getValorEsperado(Registro registro) {
		return null;
	}

	@Override
	protected String getRegistroCadastro() {
		return "0200";
	}

	/**
	 * The record being validated, identified by its own metadata id, is the reference side joined
	 * on COD_ITEM.
	 */
	@Override
	protected String getRegistroReferencia(MetadadosRegistro metadadosRegistro) {
		return metadadosRegistro.getId();
	}

}
