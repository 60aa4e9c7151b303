/*
 * Builds the same kind of COD_ITEM warning query as RegraRegimeApuracaoAbstrata, but fills
 * REGRA_REGIME_APURACAO_4007_V1 and reports MSG_REGIME_APURACAO_4007_V1. The C860 code gets its
 * own fragment query that takes only the tax value. isCodItemDuplicado keeps a set of seen codes
 * in the session, so each code counts as new only the first time it is checked there. Subclasses
 * give the tax value and the register list, and getRegistros unions one fragment per code.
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class RegraRegimeApuracaoAbstrata4007V1 extends RegraEstabelecimentoAbstrata {

	@Override
	protected String getCasoComum(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// The REGISTROS union is rebuilt on each call, so any change to getListaRegistros shows up
		// in the next query.
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistros(getPisCofins())));
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<ParametroCampoValor>())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroComum(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));

		return registroDAO.getSql(EnumQueries.REGRA_REGIME_APURACAO_4007_V1.name(), parametros);
	}

	protected abstract String getPisCofins();

	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistros(getPisCofins())));
		// Same parameters as the common case, but the establishment SQL and join come from the
		// no-cadastre helpers for register 0200.
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", getEstabelecimentoSemCadastro(getRegistroCadastro())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroEstabelecimentoSemCadastro(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));

		return registroDAO.getSql(EnumQueries.REGRA_REGIME_APURACAO_4007_V1.name(), parametros);
	}

	protected String getRegistros(final String pisCofins) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<String> listaRegs = getListaRegistros();
		// Index 0 is read before the loop, so the register list must not be empty; the first
		// fragment opens the union unwrapped.
		String reg = getSqlRegistro(pisCofins, listaRegs.get(0));
		StringBuilder registros = new StringBuilder(reg);
		for (int i = 1; i < listaRegs.size(); i++) {
			reg = getSqlRegistro(pisCofins, listaRegs.get(i));
			registros.append(registroDAO.getSql(EnumQueries.UNION.name(), Arrays.asList(new ParametroCampoValor("UNION", reg))));
		}
		return registros.toString();
	}

	protected abstract List<String> getListaRegistros();

	protected String getSqlRegistro(final String pisCofins, final String reg) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();
		// PC goes in first so the C860 branch can return with a list that holds only the tax
		// value.
		parametrosRegistro.add(new ParametroCampoValor("PC", pisCofins));

		// O registro C860 tem consulta própria, sem os parâmetros REG, PAI e AVO
		if (reg.equals("C860")) {
			return registroDAO.getSql(EnumQueries.REGRA_REGIME_APURACAO_REGISTRO_C860.name(), parametrosRegistro);
		}
		// Reached only for codes other than C860, so C860 never needs descriptor metadata.
		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(reg);

		parametrosRegistro.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametrosRegistro.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		// Needs a parent and a grandparent in the descriptor for every code other than C860.
		parametrosRegistro.add(new ParametroCampoValor("AVO", metadadosRegistro.getMetadadosRegistroPai().getMetadadosRegistroPai().getId()));
		return registroDAO.getSql(EnumQueries.REGRA_REGIME_APURACAO_REGISTRO.name(), parametrosRegistro);
	}

	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ADVERTENCIA;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_REGIME_APURACAO_4007_V1;
	}

	@Override
	protected String getCampoCadastro() {
		return "COD_ITEM";
	}

	@Override
	protected String getCampoReferencia() {
		return "COD_ITEM";
	}

	@Override
	protected String getRegistroCadastro() {
		return "0200";
	}

	@Override
	protected String getRegistroReferencia(MetadadosRegistro metadadosRegistro) {
		return "ITEM";
	}

	@Override
	protected String getValorEsperado(Registro registro) {
		return null;
	}

	/**
	 * Session key for the set of seen item codes; any code that uses the same key on the same
	 * session shares that set.
	 */
	private final String LISTA_COD_ITEM = "LISTA_COD_ITEM";

	/**
	 * Creates the set lazily on first use and stores it in the session, so later calls return the
	 * same set and codes stay seen across calls. Whatever is stored under the key must be a Set of
	 * String for the cast to hold.
	 */
	private Set<String> getListaCodItem() {
		Set<String> lista = (Set<String>) sessao.getObjetoNaSessao(LISTA_COD_ITEM);
		if (lista == null) {
			lista = new HashSet<String>();
			sessao.putObjetoNaSessao(LISTA_COD_ITEM, lista);
		}
		return lista;
	}

	@Override
	protected boolean isCodItemDuplicado(Registro reg) {
		String cod = reg.getCampo("COD_ITEM").getValor();
		// Set.add returns false when the code is already present. So the first call with a given
		// code returns false and any later call returns true, and checking a code also marks it as
		// seen.
		return !getListaCodItem().add(cod);
	}

}
