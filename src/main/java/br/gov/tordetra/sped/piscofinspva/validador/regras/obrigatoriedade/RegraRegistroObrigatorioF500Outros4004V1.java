/*
 * Combines the 0000 and 0110 session checks. IND_ATIV "3" in 0000 forbids the register first; then
 * the 0110 fields decide, with FACULTATIVO only when COD_INC_TRIB is neither "1" nor "3" and
 * IND_REG_CUM is missing or "1". A missing 0000 or 0110 register yields FACULTATIVO.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioF500Outros4004V1 extends ValidadorAbstrato implements IObrigatoriedade {


	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido, 
			MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		
		Registro registro = (Registro) sessao.getObjetoNaSessao("Registro0000");
		if(registro == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		Campo indAtiv = registro.getCampo("IND_ATIV");
		// A missing IND_ATIV field becomes null and does not match, so evaluation moves on to
		// 0110.
		if("3".equals(indAtiv!=null?indAtiv.getValor():null)) {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		registro = (Registro) sessao.getObjetoNaSessao("Registro0110");
		if(registro == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		// Example: COD_INC_TRIB "2" with IND_REG_CUM "1" is optional, while "2" with "2", or code
		// "1" or "3", ends at NAO_DEVE_EXISTIR.
		if(!registro.getCampo("COD_INC_TRIB").getValor().equals("1") && !registro.getCampo("COD_INC_TRIB").getValor().equals("3") && 
		   (registro.getCampo("IND_REG_CUM") == null || registro.getCampo("IND_REG_CUM").getValor().equals("1"))){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		
		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}

}
