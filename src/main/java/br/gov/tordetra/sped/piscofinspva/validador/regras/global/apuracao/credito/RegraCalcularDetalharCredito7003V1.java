/*
 * Runs the same missing-record search and generation as its superclass, but with the 7003 credit
 * table and query. It searches over the parent record type and supplies item-selection SQL instead
 * of the NCM fragments. Errors are attached to the M001 record when the parent is missing, and to
 * the query row itself otherwise.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraCalcularDetalharCredito7003V1 extends RegraCalcularDetalharCredito3001V1 {

	@Override
	protected void obtemApuracaoCredito() {
		// Both superclass entry points call this first, so every lookup below uses the 7003 table.
		apuracaoCredito = ApuracaoCredito7003V1.getInstance();
	}

	/**
	 * The record list depends only on the tax, not on the credit code as it does in the
	 * superclass.
	 */
	protected String getRegistros(String pisCofins) {
		return apuracaoCredito.getRegistros(pisCofins);
	}

	protected String getQuery() {
		return EnumQueries.REGRA_CALCULAR_CREDITO_7003_V1.name();
	}

	/**
	 * These three getters delegate to the 7003 table loaded by obtemApuracaoCredito.
	 */
	@Override
	protected String getCredNaoPf() {
		return apuracaoCredito.getCredNaoPf();
	}	
	
	@Override
	protected String getCredNcmGrupoNao7() {
		return apuracaoCredito.getCredNcmGrupoNao7();
	}

	@Override
	protected String getCredNcmGrupo7() {
		return apuracaoCredito.getCredNcmGrupo7();
	}

	@Override
	protected MetadadosRegistro getMetadadosPesquisa(MetadadosRegistro metadadosRegistro) {
		// The query runs against the parent record type instead of the detail type.
		return metadadosRegistro.getMetadadosRegistroPai();
	}

	@Override
	protected void preencheParametrosEspecificos(MetadadosRegistro metadadosRegistro, String codCred, List<ParametroCampoValor> parametros) {
		// Joins the record's own parent with the record directly. Going through
		// getMetadadosPesquisa, as the superclass does, would join one level higher here, because
		// that method now returns the parent.
		parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro.getMetadadosRegistroPai().getId(), metadadosRegistro.getId(), true)));
		parametros.add(new ParametroCampoValor("REGISTROS", getRegistros(getPisCofins())));
		parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCred, getPisCofins(), persistencia)));
		// SELECT_ITENS_CRED takes the place of the superclass's two NCM fragments.
		parametros.add(new ParametroCampoValor("SELECT_ITENS_CRED", getSelectItens(codCred, getPisCofins(), persistencia)));
	}

	protected String getSelectItens(String codCred, String pisCofins, IPersistencia persistencia) {
		return apuracaoCredito.getSelectItens(codCred, pisCofins, persistencia);
	}

	@Override
	public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro, String parametrosErro) throws ExcecaoAcessoPersistencia {

		String idM100 = registro.getCampo(0).getValor();
		List<String> lista = new ArrayList<String>();

		if (idM100.equals("")) {
			erroM100 = true;
			lista.add(metadadosRegistro.getMetadadosRegistroPai().getId());
		}
		else {
			erroM100 = false;
			lista.add(metadadosRegistro.getId());
		}

		lista.add("(" + parametrosErro + ")");

		String metaReg = metadadosRegistro.getMetadadosRegistroPai().getId();
		if (!erroM100) {
			metaReg = metadadosRegistro.getId();
		}

		// Seleciona o registro M001
		Registro registroPai = (Registro) sessao.getObjetoNaSessao("RegistroM001");
		if (registroPai == null) {
			MetadadosRegistro metadadosM001 = descritor.getMetadadosRegistro("M001");
			List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();

			try {
				registroPai = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(metadadosM001, filtros);
			} catch (ExcecaoRegistroCorrompido e) {
				e.printStackTrace();
			}
		}

		// When only the detail record is missing, the query row itself becomes the error's parent,
		// replacing the M001 looked up above.
		if (!erroM100) {
			registroPai = registro;
		}

		return FabricaInconsistencia.getSingleton().getErroPai(getMensagem().name(), registroPai, metaReg, lista);
	}
}
