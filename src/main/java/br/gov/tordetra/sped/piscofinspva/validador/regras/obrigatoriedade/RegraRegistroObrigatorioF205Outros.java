/*
 * Rules on the register under validation using the 0110 register stored in the session.
 * COD_INC_TRIB equal to "2" gives NAO_DEVE_EXISTIR, and any other value gives FACULTATIVO. The
 * method arguments are not read, so only session state drives the result.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioF205Outros extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido, 
			MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		
		Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110");
		// With no 0110 register in the session there is nothing to test, so the register stays
		// optional and no persistence lookup is attempted.
		if(registro0110 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		// Se o campo COD_INC_TRIB for igual a 2 entao ele NAO DEVE existir
		if(registro0110.getCampo("COD_INC_TRIB").getValor().equals("2")) {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}

}
