/*
 * Checks the receita bruta isenta value of M400 or its COFINS counterpart against an amount
 * computed by database queries, and either reports or rewrites it. pesquisarInconsistencias picks
 * PIS or COFINS from the register id. It builds an item query string from getSqlItens with that
 * tax's child-register names and passes it into the query named by getIdQuery. Each returned row
 * goes to the subclass callbacks. The pisCofins field and the inconsistencias list are instance
 * state shared by these calls during one run.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/*
 * Base das regras de receita bruta isenta: M400 (PIS) e o registro equivalente da COFINS.
 */
public abstract class RegraReceitaBrutaIsentaM400ApuracaoAbstrata extends ValidadorAbstrato {

	protected static String PIS = "PIS";
	protected static String COFINS = "COFINS";

	/**
	 * Filled only in VALIDAR mode; pesquisarInconsistencias adds to it without creating it, so a
	 * subclass must assign a list before calling.
	 */
	protected List<Inconsistencia> inconsistencias;

	private String pisCofins = null;

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {

		// Define se é PIS ou COFINS
		setPisCofins(metadadosRegistro.getId().equals("M400") ? PIS : COFINS);

		// Parametros para a query
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("PC", getPisCofins()));
		// ITENS carries the string that getSql returns for the item query, built for the same tax,
		// so the main query can use it.
		parametros.add(new ParametroCampoValor("ITENS", getValorParametroItens()));

		// Registros de acordo com a consulta determinada
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getIdQuery(), parametros);
		
		// The iterator is closed in finally, so it is released even when a subclass callback
		// throws mid-loop.
		try {
			// Valida ou atualiza cada registro encontrado
			for (Registro registro : registros) {
				// One step per returned row: VALIDAR records an inconsistency, GERAR delegates the
				// update, and any other mode iterates without effect.
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					inconsistencias.add(getInconsistencia(metadadosRegistro, registro));

				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					gerarAtualizarRegistro(metadadosRegistro, registro);
				}
			}
		} finally {
			registros.fechar();
		}
	}

	protected abstract Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro) throws ExcecaoAcessoPersistencia;

	protected abstract void gerarAtualizarRegistro(MetadadosRegistro metadadosRegistro, Registro registro) throws ExcecaoAcessoPersistencia;
	
	protected abstract String getIdQuery();

	private String getValorParametroItens() {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		parametros.add(new ParametroCampoValor("PC", getPisCofins()));
		parametros.addAll(getRegistros());
		return persistencia.getRegistroDAO().getSql(getSqlItens(), parametros);
	}

	/**
	 * Any value other than PIS selects the COFINS child names.
	 */
	private List<ParametroCampoValor> getRegistros() {
		if (getPisCofins().equals(PIS)) {
			return getRegistrosPis();
			
		} else {
			return getRegistrosCofins();
		}
	}

	protected abstract String getSqlItens();

	/**
	 * Maps each parent placeholder to its PIS child, e.g. FILHO_C180 to C181; the COFINS list uses
	 * the same placeholders with C185 and so on.
	 */
	private List<ParametroCampoValor> getRegistrosPis() {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		parametros.add(new ParametroCampoValor("FILHO_C180", "C181"));
		parametros.add(new ParametroCampoValor("FILHO_C380", "C381"));
		parametros.add(new ParametroCampoValor("FILHO_C405", "C481"));
		parametros.add(new ParametroCampoValor("FILHO_C490", "C491"));
		parametros.add(new ParametroCampoValor("FILHO_C600", "C601"));
		parametros.add(new ParametroCampoValor("FILHO_D200", "D201"));
		parametros.add(new ParametroCampoValor("FILHO_D600", "D601"));

		return parametros;
	}

	private List<ParametroCampoValor> getRegistrosCofins() {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		parametros.add(new ParametroCampoValor("FILHO_C180", "C185"));
		parametros.add(new ParametroCampoValor("FILHO_C380", "C385"));
		parametros.add(new ParametroCampoValor("FILHO_C405", "C485"));
		parametros.add(new ParametroCampoValor("FILHO_C490", "C495"));
		parametros.add(new ParametroCampoValor("FILHO_C600", "C605"));
		parametros.add(new ParametroCampoValor("FILHO_D200", "D205"));
		parametros.add(new ParametroCampoValor("FILHO_D600", "D605"));

		return parametros;
	}

	/**
	 * Reads the VALOR_ESPERADO column, so every query named by getIdQuery must return it.
	 */
	protected String getValorEsperado(Registro registro) {
		return registro.getCampo("VALOR_ESPERADO").getValor();
	}
	
	protected String getPisCofins() {
		return pisCofins;
	}

	public void setPisCofins(String pisCofins) {
		this.pisCofins = pisCofins;
	}
}
