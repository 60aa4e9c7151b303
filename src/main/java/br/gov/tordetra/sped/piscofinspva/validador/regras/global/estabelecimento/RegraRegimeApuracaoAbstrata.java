/*
 * Builds the SQL for a warning rule that checks item codes (COD_ITEM) over a list of registers,
 * for the tax that a subclass names as PIS or COFINS. getCasoComum and getCasoSemEstabelecimento
 * both fill the REGRA_REGIME_APURACAO query with the same three parameters: REGISTROS,
 * establishment SQL and a join to register 0200 on COD_ITEM. They differ only in where the
 * establishment SQL and the join come from. REGISTROS is one fragment per register code from
 * getListaRegistros, chained with the UNION query. Hits are reported as warnings with
 * MSG_REGIME_APURACAO and no expected value.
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
import java.util.List;

public abstract class RegraRegimeApuracaoAbstrata extends RegraEstabelecimentoAbstrata {

	@Override
	protected String getCasoComum(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// getPisCofins comes from the subclass, so the same tax value goes into every register
		// fragment of the union.
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistros(getPisCofins())));
		// In the common case the establishment part is the REG_0140 query, filled with an empty
		// parameter list.
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", registroDAO.getSql(EnumEstabelecimento.REG_0140.name(), new ArrayList<ParametroCampoValor>())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroComum(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));

		return registroDAO.getSql(EnumQueries.REGRA_REGIME_APURACAO.name(), parametros);
	}

	protected abstract String getPisCofins();

	@Override
	protected String getCasoSemEstabelecimento(MetadadosRegistro metadadosRegistro) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistros(getPisCofins())));
		// Without an establishment cadastre, both the establishment part and the join come from
		// the parent helpers, keyed on register 0200.
		parametros.add(new ParametroCampoValor("ESTABELECIMENTO", getEstabelecimentoSemCadastro(getRegistroCadastro())));
		parametros.add(new ParametroCampoValor("JOIN_CADASTRO", getJoinCadastroEstabelecimentoSemCadastro(getRegistroCadastro(), getRegistroReferencia(metadadosRegistro), getCampoCadastro(), getCampoReferencia())));

		return registroDAO.getSql(EnumQueries.REGRA_REGIME_APURACAO.name(), parametros);
	}

	/**
	 * Joins the fragments in list order: the first is used as it stands and each later one is
	 * wrapped by the UNION query and appended. For example, five codes give the first fragment
	 * followed by four wrapped ones.
	 */
	protected String getRegistros(final String pisCofins) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<String> listaRegs = getListaRegistros();
		// The list must hold at least one code, since index 0 is read before the loop.
		String reg = getSqlRegistro(pisCofins, listaRegs.get(0));
		StringBuilder registros = new StringBuilder(reg);
		for (int i = 1; i < listaRegs.size(); i++) {
			reg = getSqlRegistro(pisCofins, listaRegs.get(i));
			registros.append(registroDAO.getSql(EnumQueries.UNION.name(),
					Arrays.asList(new ParametroCampoValor("UNION", reg))));
		}
		return registros.toString();
	}

	protected abstract List<String> getListaRegistros();

	/**
	 * Fills REGRA_REGIME_APURACAO_REGISTRO with the tax value and the metadata ids of the
	 * register, its parent and its grandparent.
	 */
	protected String getSqlRegistro(final String pisCofins, final String reg) {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(reg);

		List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();
		parametrosRegistro.add(new ParametroCampoValor("PC", pisCofins));
		parametrosRegistro.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		// Needs the register to sit at least two levels deep in the descriptor, since both the
		// parent and the grandparent ids are read.
		parametrosRegistro.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
		parametrosRegistro.add(new ParametroCampoValor("AVO", metadadosRegistro.getMetadadosRegistroPai()
				.getMetadadosRegistroPai().getId()));
		final String sqlRegistro = registroDAO.getSql(EnumQueries.REGRA_REGIME_APURACAO_REGISTRO.name(),
				parametrosRegistro);
		return sqlRegistro;
	}

	@Override
	protected EnumTipoInconsistencia getTipoInconsistencia() {
		return EnumTipoInconsistencia.ADVERTENCIA;
	}

	@Override
	protected MensagensValidador getMensagem() {
		return MensagensValidador.MSG_REGIME_APURACAO;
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

}
