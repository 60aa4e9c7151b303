/*
 * Checks VL_TOT_REC on a parent record against an expected value from a shared query, and in
 * generation mode writes that value back. validarRegistro and gerarRegistro both go through
 * pesquisarInconsistencias with a mode flag: VALIDAR adds one error per returned row, and GERAR
 * reloads each row's record and overwrites VL_TOT_REC. Each search sets the fields pai and filho,
 * and getInconsistencia then reads them, so a search must run before any finding is built. Two
 * searches interleaved on one instance would share these fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraValidaVlTotRec extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Created anew by each validarRegistro call; gerarRegistro never reads or writes it.
	 */
	private List<Inconsistencia> inconsistencias;
	/**
	 * Parent record id of the current search, set in pesquisarInconsistencias and placed into each
	 * message with filho.
	 */
	private String pai;
	private String filho;
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;

	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		// pai and filho are null until a search has run, so a direct call made before any search
		// passes nulls into the message list.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_SOMATORIO_VL_REC.name(),
				registro, registro.getCampo("VL_TOT_REC"),
				getValorEsperado(registro),
				Arrays.asList(pai, filho));
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
	
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		pai = metadadosRegistro.getId();
		// Only M400 maps to M410; every other parent id maps to M810.
		filho = pai.equals("M400") ? "M410" : "M810";
		parametros.add(new ParametroCampoValor("PAI", pai));
		parametros.add(new ParametroCampoValor("FILHO", filho));
		IIteradorRegistro registrosM400Incorretos = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_TOT_REC_M400_M800.toString(),
				parametros);
		try {
			for (Registro registro : registrosM400Incorretos) {
				// VALIDAR assumes validarRegistro has already created inconsistencias. A direct
				// call in this mode made first would add to a null list.
				if (gerarValidar == EnumGerarValidar.VALIDAR) {
					inconsistencias.add(getInconsistencia(registro));
				} else if (gerarValidar == EnumGerarValidar.GERAR) {
					// The stored record is reloaded by the row's id and changed through the DAO
					// rather than through the iterated row.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
					// Writes the comma form, so an expected 150.00 is stored as 150,00.
					registroDAO.atualizarCampo(registroIncorreto, "VL_TOT_REC", getValorEsperado(registro));
				}
			}
		} finally {
			registrosM400Incorretos.fechar();
		}
	}
	
	/**
	 * Column 0 of the query row carries the expected total; only dots are changed, into commas.
	 */
	private String getValorEsperado(Registro registro) {
		return registro.getCampo(0).getValor().replace('.', ',');
	}

}
