/*
 * Builds, but does not run, the SQL for a rate check tied to item and establishment records, in
 * two variants selected by getCasoComum and getCasoSemEstabelecimento. Both variants go through
 * getSql, which fills the subclass's named query with establishment and 0200 cadastre joins from
 * RegraEstabelecimentoAbstrata, fragments from UtilValidador, a join to NCM_ALIQ_MONO_UNID and an
 * NCM join on r0200. Subclasses supply the query name, the tax prefix and the rate field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento.EnumEstabelecimento;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento.RegraEstabelecimentoAbstrata;
import br.gov.tordetra.sped.piscofinspva.validador.util.UtilValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraAliquotaEstabelecimentoAbstrata extends RegraEstabelecimentoAbstrata {
	/**
	 * Option codes passed to getSql; any other value would add neither ESTABELECIMENTO nor
	 * JOIN_CADASTRO.
	 */
	private final int CASO_COMUM = 1;
	private final int CASO_SEM_ESTABELECIMENTO = 2;
	
	/** Informar o PIS ou COFINS */
	protected abstract String getPisCofins();
	
	/** Informar a query */
	@Override
	protected abstract String getQuery();
	
	/**
	 * No expected value is produced for any record.
	 */
	@Override
	protected String getValorEsperado(Registro registro) {
		return null;
	}
	
	@Override
	protected String getCasoComum(MetadadosRegistro metadadosRegistro) {
		return getSql(CASO_COMUM, metadadosRegistro);
	}

	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {
		return getSql(CASO_SEM_ESTABELECIMENTO, metadadosRegistro);
	}
	
	/**
	 * The common case takes ESTABELECIMENTO from the REG_0140 SQL with no parameters, while the
	 * no-establishment case derives it from cadastre record 0200. All later parameters are shared
	 * by both cases, and the text returned by registroDAO.getSql is handed back without being
	 * executed.
	 */
	private String getSql(int opcao, MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		if(opcao == CASO_COMUM) {
			parametros.add(new ParametroCampoValor("ESTABELECIMENTO", 
					registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<ParametroCampoValor>())));
			
			parametros.add(new ParametroCampoValor("JOIN_CADASTRO",
					getJoinCadastroComum(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		}	else if(opcao == CASO_SEM_ESTABELECIMENTO) {
			parametros.add(new ParametroCampoValor("ESTABELECIMENTO",
					getEstabelecimentoSemCadastro(getRegistroCadastro())));
			parametros.add(new ParametroCampoValor("JOIN_CADASTRO",
					getJoinCadastroEstabelecimentoSemCadastro(getRegistroCadastro(),
							getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));
		}

		parametros.add(new ParametroCampoValor("INTERMEDIARIO_C400",
				UtilValidador.getIntermediarioC400(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("JOIN_PAI_ALIQ", UtilValidador.getJoinPaiAliq(metadadosRegistro, persistencia)));

		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		// Reads the parent's id unconditionally, so the record's metadata must have a parent.
		parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));

		// Names the record holding the establishment, chosen by getRegistroCnpj.
		parametros.add(new ParametroCampoValor("RCNPJ", getRegistroCnpj(metadadosRegistro)));

		// Joins only the unit-based monophase table here, not the other two rate tables.
		parametros.add(new ParametroCampoValor("JOIN_TABELAS_ALIQ", getJoinTabelasAliq()));

		parametros.add(new ParametroCampoValor("JOIN_TABELA_NCM", getJoinTabelaNcm()));

		parametros.add(new ParametroCampoValor("PROC_REF", UtilValidador.getProcRef(metadadosRegistro, persistencia)));
		parametros.add(new ParametroCampoValor("PROC_REF_NULL", UtilValidador.getProcRefNull(metadadosRegistro, persistencia)));

		// Carries its own UtilValidador fragment alongside PAI and REG.
		parametros.add(new ParametroCampoValor("PAI_OU_REG_OU_C400",
				UtilValidador.getPaiOuRegOuC400(metadadosRegistro, persistencia)));

		// No nome do campo ja vem o PIS ou COFINS
		parametros.add(new ParametroCampoValor("ALIQ", getNomeCampo()));

		parametros.add(new ParametroCampoValor("CST", "CST_" + getPisCofins()));

		return registroDAO.getSql(getQuery(), parametros);
	}
	
	// Achar o registro do estabelecimento
	private String getRegistroCnpj(MetadadosRegistro metadadosRegistro) {
		// There are three cases: C481 and C485 map to C010, the seven D and F ids listed next use
		// the parent id, and every other id uses the grandparent id.
		String id = metadadosRegistro.getId();

		if (id.equals("C481") || id.equals("C485"))
			return "C010";

		// Nestes registros o estabelecimento e o proprio registro pai
		if (id.equals("D300") || id.equals("D350") || id.equals("F100") || id.equals("F500")
				|| id.equals("F510") || id.equals("F550") || id.equals("F560"))
			return metadadosRegistro.getMetadadosRegistroPai().getId();

		// For a record with parent P whose parent is G, the result is G, so such records must sit
		// at least two levels deep.
		return metadadosRegistro.getMetadadosRegistroPai().getMetadadosRegistroPai().getId();
	}

	/**
	 * Returns "REG" when the record itself has the reference field (COD_ITEM unless overridden)
	 * and "PAI" otherwise, so the cadastre join is made on the record or on its parent.
	 */
	@Override
	protected String getRegistroReferencia(MetadadosRegistro metadadosRegistro) {
		if(metadadosRegistro.getMetadadosCampo(getCampoReferencia()) != null)
			return "REG";
		return "PAI";
	}

	/**
	 * Items are matched to record 0200 by COD_ITEM on both sides.
	 */
	@Override
	protected String getRegistroCadastro() {
		return "0200";
	}

	@Override
	protected String getCampoCadastro() {
		return "COD_ITEM";
	}

	@Override
	protected String getCampoReferencia() {
		return "COD_ITEM";
	}

	/**
	 * Joins NCM_ALIQ_MONO_UNID on ALIQ_<prefix>_QUANT, so COFINS gives ALIQ_COFINS_QUANT.
	 * Subclasses may override it to join other tables.
	 */
	protected String getJoinTabelasAliq() {
		List<ParametroCampoValor> paramNcmAliqMonoUnid = new ArrayList<ParametroCampoValor>();
		paramNcmAliqMonoUnid.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_UNID"));
		paramNcmAliqMonoUnid.add(new ParametroCampoValor("ALIQ", getNomeCampo()));
		paramNcmAliqMonoUnid.add(new ParametroCampoValor("ALIQ_TABELA", "ALIQ_" + getPisCofins() + "_QUANT"));

		return persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), paramNcmAliqMonoUnid);
	}
	
	/**
	 * Builds the NCM join on alias r0200 as a LEFT JOIN. AND_EX_IPI is rendered first from a list
	 * holding only REG_NCM, then added to that same list before JOIN_TABELA_NCM is rendered.
	 */
	private String getJoinTabelaNcm() {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG_NCM", "r0200"));
		parametros.add(new ParametroCampoValor("AND_EX_IPI", persistencia.getRegistroDAO().getSql(EnumEstabelecimento.AND_EX_IPI.name(), parametros)));
		parametros.add(new ParametroCampoValor("JOIN_LEFT_JOIN", "LEFT JOIN"));
		return persistencia.getRegistroDAO().getSql(EnumEstabelecimento.JOIN_TABELA_NCM.name(), parametros);
	}

}
