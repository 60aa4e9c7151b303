/*
 * Builds the SQL text for a rule that flags presumed-credit rates by NCM, always ending in the
 * query REGRA_ALIQ_PRESUMIDO_NCM_1002_V1. getCasoComum and getCasoSemEstabelecimento each gather
 * AVO, PAI, ESTABELECIMENTO and JOIN_CADASTRO, use them to fill the JOIN_NCM fragment, and pass
 * that fragment to RegraCstNcmParametros.getParametros. They then append PROC, REG_NCM,
 * NCM_EM_ALIQ_AGRO_FRIGO, ALIQ_HAVING and ALIQ before requesting the final query. Concrete
 * subclasses supply the tax-specific getCampoCst and getNomeCampo, while the catalog side is fixed
 * to register 0200 joined on COD_ITEM.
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

public abstract class RegraAliqPresumidoNcmEstabelecimento1002V1Abstrata extends RegraEstabelecimentoAbstrata{

    /**
     * CST field of the tax being checked, such as CST_PIS or CST_COFINS, which is handed to
     * getParametros.
     */
    protected abstract String getCampoCst() ;

    /**
     * COD_ITEM is the join field on both sides: the 0200 catalog here and the validated record in
     * getCampoReferencia.
     */
    @Override
    protected String getCampoCadastro() {
	return "COD_ITEM";
    }

    @Override
    protected String getCampoReferencia() {
	return "COD_ITEM";
    }

    /**
     * Query for the case where the establishment comes from the REG_0140 fragment and the item
     * join comes from getJoinCadastroComum.
     */
    @Override
    protected String getCasoComum(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
	    // AVO and PAI need the record metadata to have both a parent and a grandparent, and their
	    // ids feed only the JOIN_NCM fragment built below.
	    parametros.add(new ParametroCampoValor("AVO", metadadosRegistro.getMetadadosRegistroPai().getMetadadosRegistroPai().getId()));
	    parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
	    parametros.add(new ParametroCampoValor("ESTABELECIMENTO", registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<ParametroCampoValor>())));
	    parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroComum(getRegistroCadastro(),getRegistroReferencia(metadadosRegistro),getCampoCadastro(),getCampoReferencia())));
	    // The four entries above fill JOIN_NCM. The list is then reassigned, so those entries
	    // reach the final query only through valorJoinNcm or whatever getParametros returns.
	    String valorJoinNcm = registroDAO.getSql(EnumEstabelecimento.JOIN_NCM.name(), parametros);
	    // Catalog alias: "r" + "0200" gives "r0200", which is reused for REG_NCM and for the
	    // agro/frigo fragment.
	    final String regNcm = "r"+ getRegistroCadastro();
		parametros = RegraCstNcmParametros.getParametros(valorJoinNcm, this.getCampoCst(), regNcm, isRegraCstCfopRevendaCreditoPresumido(), getWhere(), isRegraAliqPresumidoNcm(), metadadosRegistro, registroDAO);
		parametros.add(new ParametroCampoValor("PROC",getProc(metadadosRegistro)));
		parametros.add(new ParametroCampoValor("REG_NCM",regNcm));
		parametros.add(new ParametroCampoValor("NCM_EM_ALIQ_AGRO_FRIGO",getNcmEmAliqAgroFrigo(regNcm)));
		parametros.add(new ParametroCampoValor("ALIQ_HAVING",getAliqHaving()));
		parametros.add(new ParametroCampoValor("ALIQ",getNomeCampo()));
		return registroDAO.getSql(EnumQueries.REGRA_ALIQ_PRESUMIDO_NCM_1002_V1.name(), parametros);
    }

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
		return registroDAO.getSql(EnumQueries.REGRA_ALIQ_PRESUMIDO_NCM_1002_V1.name(), parametros);
    }

    private String getAliqHaving () {
    	return persistencia.getRegistroDAO().getSql(EnumEstabelecimento.ALIQ_HAVING.name(), new ArrayList<ParametroCampoValor>());
    }
    
    /**
     * Fetches the EnumAliq fragment filled with the alias, for example REG_NCM = r0200.
     */
    private String getNcmEmAliqAgroFrigo (String regNcm) {
		List<ParametroCampoValor> parametros =  new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG_NCM",regNcm));
    	return persistencia.getRegistroDAO().getSql(EnumAliq.NCM_EM_ALIQ_AGRO_FRIGO.name(), parametros);
    }

    /**
     * A C170 record yields PROC C111, and any other register id yields C198.
     */
    private String getProc (MetadadosRegistro metadadosRegistro) {
    	return (metadadosRegistro.getId().equals("C170")) ? "C111" : "C198";
    }

    /**
     * Fixed flags passed to getParametros: this class always passes true here and false for
     * isRegraCstCfopRevendaCreditoPresumido.
     */
    private boolean isRegraAliqPresumidoNcm () {
		return true;
	}
    
	/**
	 * Returns the constant's name string, not SQL text, and getParametros receives it. Because the
	 * method is protected, a subclass can pass another name.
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
	 * No expected value is computed, so null is returned for every record.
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
	 * The validated record's own id, for example C170, is the reference side joined to 0200 on
	 * COD_ITEM.
	 */
	@Override
	protected String getRegistroReferencia(MetadadosRegistro metadadosRegistro) {
		return metadadosRegistro.getId();
	}

}
