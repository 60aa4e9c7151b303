/*
 * validarRegistro walks the rows of the REGRA_VALIDA_VL_REC_TOT_EST_SELECIONA_P100 query and calls
 * recuperarVlRecTotRegistro0145 with each row's CNPJ. That method runs the 0145 query up to three
 * times, with a different COMPLEMENTO condition each time, until one attempt yields a value. Both
 * amounts are converted to BigDecimal, and only an estimate strictly greater than the total
 * produces a warning.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe que valida se o valor informado no campo VL_REC_TOT_EST não é superior ao
 * campo VL_REC_TOT do  registro 0145 para o mesmo CNPJ.<br>
 */
public class RegraValidaVlRecTotEst3002V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		try {

			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_REC_TOT_EST_SELECIONA_P100.toString(), Collections.emptyList());
			// The inner finally closes the row iterator even when a lookup throws, including when
			// no 0145 value exists.
			try {

			for (Registro registro : registros) {

				// One to three extra queries run for each row, because the total is looked up
				// again for every CNPJ.
				String strVlRecTot = recuperarVlRecTotRegistro0145(registro.getCampo("CNPJ").getValor());
				BigDecimal vlRecTotEst = UtilString.converteToBigDecimal(registro.getCampo("VL_REC_TOT_EST").getValor());
				BigDecimal vlRecTot = UtilString.converteToBigDecimal(strVlRecTot);

				// BigDecimal compareTo ignores scale, so 100.0 and 100.00 count as equal. An
				// estimate of 150 against a total of 100 gives a warning; 100 against 100 does
				// not.
				if (vlRecTotEst.compareTo(vlRecTot) > 0) {
					// The expected value shown is the 0145 text as returned, with no dot-to-comma
					// conversion.
					inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_VALIDA_VL_REC_TOT_EST_3002_V1.name(), registro, registro.getCampo("VL_REC_TOT_EST"), strVlRecTot));
				}

			}

			} finally {
				registros.fechar();
			}

		} catch (ExcecaoAcessoPersistencia e) {

			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	/**
	 * Recupera o VL_REC_TOT do registro 0145 do CNPJ informado; na falta dele, usa o do CNPJ do registro 0000
	 * e, por último, o de outro CNPJ.
	 */
	private String recuperarVlRecTotRegistro0145(String cnpj) throws ExcecaoAcessoPersistencia {

		// apóstrofos duplicados para que o CNPJ não saia do literal SQL
		String cnpjEscapado = String.valueOf(cnpj).replace("'", "''");

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>(1);
		// The COMPLEMENTO value is SQL text inserted into the query, so the CNPJ goes in as a
		// quoted literal.
		parametros.add(new ParametroCampoValor("COMPLEMENTO", "= '" + cnpjEscapado + "'"));

		IIteradorRegistro iterador = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.REGRA_VALIDA_VL_REC_TOT_EST_SELECIONA_0145.toString(), parametros);
		// When no row comes back the result is an empty string, which sends the lookup to the next
		// fallback.
		String vlRecTot = iterador.hasNext() ? iterador.next().getCampo(0).getValor() : "";
		iterador.fechar();

		if (Campo.verificaVazio(vlRecTot)) {

			parametros.clear();
			// Second attempt: match the CNPJ stored in REG_0000 through a subquery.
			parametros.add(new ParametroCampoValor("COMPLEMENTO", "= (SELECT CNPJ FROM REG_0000)"));
			iterador = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.REGRA_VALIDA_VL_REC_TOT_EST_SELECIONA_0145.toString(), parametros);
			vlRecTot = iterador.hasNext() ? iterador.next().getCampo(0).getValor() : "";
			iterador.fechar();

			if (Campo.verificaVazio(vlRecTot)) {

				parametros.clear();
				// Last attempt: among CNPJs other than the REG_0000 one and the requested one,
				// take the value of the first in CNPJ order, limited to one row.
				parametros.add(new ParametroCampoValor("COMPLEMENTO", "!= (SELECT CNPJ FROM REG_0000) AND CNPJ != '" + cnpjEscapado + "' GROUP BY CNPJ ORDER BY CNPJ LIMIT 1"));
				iterador = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.REGRA_VALIDA_VL_REC_TOT_EST_SELECIONA_0145.toString(), parametros);
				vlRecTot = iterador.hasNext() ? iterador.next().getCampo(0).getValor() : "";
				iterador.fechar();

			}

		}

		if (Campo.verificaVazio(vlRecTot)) {

			// If no attempt yields a value, the lookup fails. validarRegistro turns this into
			// ExcecaoValidacao, which ends the rule for every row.
			throw new ExcecaoAcessoPersistencia("Não existe registro 0145 para obtenção de VL_REC_TOT.");

		}

		return vlRecTot;
	}

}
