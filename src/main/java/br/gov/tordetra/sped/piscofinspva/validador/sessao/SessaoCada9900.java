/*
 * Stores each record in the session under a key built from Registro9900 and the record's REG_BLC
 * field, so a later record giving the same key replaces the earlier one.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class SessaoCada9900 extends ValidadorAbstrato implements IGravadorSessao {

	public void gravarDadosNaSessao(Registro registro) {
		sessao.putObjetoNaSessao("Registro9900" + registro.getCampo("REG_BLC"), registro);
	}

}
