/*
 * Rules using COD_INC_TRIB and IND_REG_CUM of the session's 0110 register. FACULTATIVO comes when
 * COD_INC_TRIB is neither "1" nor "3" and IND_REG_CUM is absent or "2", or when there is no 0110
 * register; every other case gives NAO_DEVE_EXISTIR.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioF550Outros extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido, 
			MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		
		Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110");
		if(registro0110 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		// Example: "2" with "2" is optional, "2" with "1" is forbidden, and code "1" or "3" is
		// forbidden whatever IND_REG_CUM holds.
		if(!registro0110.getCampo("COD_INC_TRIB").getValor().equals("1") && !registro0110.getCampo("COD_INC_TRIB").getValor().equals("3") &&
		   (registro0110.getCampo("IND_REG_CUM") == null || registro0110.getCampo("IND_REG_CUM").getValor().equals("2"))){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		
		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}

}
