/*
 * Rules on the register under validation using COD_INC_TRIB of the session's 0110 register. "2"
 * gives NAO_DEVE_EXISTIR, while an empty value, any other value, or a missing 0110 register gives
 * FACULTATIVO.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioM100M500 extends ValidadorAbstrato implements IObrigatoriedade  {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido, 
			MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		
		Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110");
		if(registro0110 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		String codIncTrib = registro0110.getCampo("COD_INC_TRIB").getValor();
		// The emptiness test runs first, so a blank COD_INC_TRIB counts as optional rather than
		// reaching the comparison.
		if(Campo.verificaVazio(codIncTrib)){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		// Example: "2" forbids the register, while "1" or "3" falls through to FACULTATIVO.
		if("2".equals(codIncTrib)){
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}


		
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}

}
