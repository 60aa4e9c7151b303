/*
 * Decides the presence of record 0111 from two fields of the 0110 record held in the session.
 * Unlike the sibling rules, a missing 0110 yields NAO_DEVE_EXISTIR rather than FACULTATIVO.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Validador de obrigatoriedade do registro 0111.
 * Este registro é obrigatório quando IND_APRO_CRED = 2 e COD_INC_TRIB diferente de 2;
 * nos demais casos não deve existir.
 * 
 */
public class RegraRegistroObrigatorio0111 extends ValidadorAbstrato  implements IObrigatoriedade{

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110");
		// Both values are compared as exact strings. IND_APRO_CRED "2" with COD_INC_TRIB "1" gives
		// OBRIGATORIO, while COD_INC_TRIB "2" or any other IND_APRO_CRED falls to the else branch.
		if (registro0110 != null && registro0110.getCampo("IND_APRO_CRED").getValor().equals("2") && !registro0110.getCampo("COD_INC_TRIB").getValor().equals("2") ) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
	}

}
