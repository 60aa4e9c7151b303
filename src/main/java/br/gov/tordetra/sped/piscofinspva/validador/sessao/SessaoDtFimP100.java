/*
 * Converts the record's DT_FIM field from SPED date text to a Date and stores it under
 * Reg_P100_DT_FIM. It then parametrises the TabelaCodAtividade singleton with that session key
 * name.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaCodAtividade;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Date;
import java.util.HashMap;

public class SessaoDtFimP100 extends ValidadorAbstrato implements IGravadorSessao {

	public void gravarDadosNaSessao(Registro registro) {
		Date dtFin = UtilData.converterDataSped2Date(registro.getCampo("DT_FIM").getValor());
		sessao.putObjetoNaSessao("Reg_P100_DT_FIM", dtFin);
		HashMap<String, Object> configuracoes = new HashMap<String, Object>();
		// The configuration carries the session key name, not the date, so the value stored just
		// above is the one that key refers to.
		configuracoes.put("dataValidaCodigos", "Reg_P100_DT_FIM");
		try {
			TabelaCodAtividade.getSingleton().parametrizar(configuracoes);
		} catch (ExcecaoLeituraTabelaExterna e) {
			e.printStackTrace();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
	}

}
