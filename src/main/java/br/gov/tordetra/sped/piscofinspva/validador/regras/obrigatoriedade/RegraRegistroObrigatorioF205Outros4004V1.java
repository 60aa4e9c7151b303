/*
 * Applies two session checks in order. IND_ATIV "3" in the 0000 register forbids the register
 * outright; otherwise COD_INC_TRIB "2" in the 0110 register forbids it, and all remaining cases
 * give FACULTATIVO. Because 0000 is checked first, a missing 0000 register returns FACULTATIVO
 * without 0110 being looked at.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioF205Outros4004V1 extends ValidadorAbstrato implements IObrigatoriedade {


	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		
		Registro registro = (Registro) sessao.getObjetoNaSessao("Registro0000");
		if(registro == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		Campo indAtiv = registro.getCampo("IND_ATIV");
		// A missing field maps to null, which "3".equals rejects, so the method continues to the
		// 0110 check.
		if("3".equals(indAtiv!=null?indAtiv.getValor():null)) {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		// The same local is reused for the 0110 register once the 0000 test has passed.
		registro = (Registro) sessao.getObjetoNaSessao("Registro0110");
		if(registro == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		// Se o campo COD_INC_TRIB for igual a 2 entao ele NAO DEVE existir
		if(registro.getCampo("COD_INC_TRIB").getValor().equals("2")) {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}

}
