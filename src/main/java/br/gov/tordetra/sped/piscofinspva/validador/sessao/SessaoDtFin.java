/*
 * Reads the DT_FIN field of each record, converts it from SPED date text to a Date and stores it
 * under Reg_0000_DT_FIN, replacing any earlier value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Date;

public class SessaoDtFin extends ValidadorAbstrato implements IGravadorSessao {

	public void gravarDadosNaSessao(Registro registro) {
		Date dtFin = UtilData.converterDataSped2Date(registro.getCampo("DT_FIN").getValor());
		sessao.putObjetoNaSessao("Reg_0000_DT_FIN", dtFin);
	}
}
