/*
 * Decides the presence of record 1900 from COD_INC_TRIB and IND_REG_CUM of the 0110 record in the
 * session. It allows the record for a single combination and forbids it otherwise.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Regra de obrigatoriedade do registro 1900.
 * 
 * O registro 1900 é facultativo apenas na situação : CodIncTrib=2 e IndRegCum<>9;
 * nos demais casos não deve existir.
 * 
 */
public class RegraRegistroObrigatorio1900 extends ValidadorAbstrato implements IObrigatoriedade{
	
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		
		Registro registro0110 =  (Registro) sessao.getObjetoNaSessao("Registro0110");
		// Without a 0110 record there is nothing to judge, so the record stays optional.
		if (registro0110 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		
		Campo indRegCum = registro0110.getCampo("IND_REG_CUM");
		Campo codIncTrib = registro0110.getCampo("COD_INC_TRIB");
		
		// An absent IND_REG_CUM field and an empty value both differ from "9". So COD_INC_TRIB "2"
		// with IND_REG_CUM "1", "" or no field gives FACULTATIVO, while IND_REG_CUM "9" or
		// COD_INC_TRIB "1" gives NAO_DEVE_EXISTIR.
		boolean condicaoExclusivaSCP = "2".equals(codIncTrib.getValor()) && !"9".equals((indRegCum != null ? indRegCum.getValor() : null));
		
		if(condicaoExclusivaSCP){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}else{
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
	}

}
