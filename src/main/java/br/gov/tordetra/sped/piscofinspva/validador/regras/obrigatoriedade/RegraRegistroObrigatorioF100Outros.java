/*
 * Decides the presence of F100 from COD_INC_TRIB and IND_REG_CUM of the 0110 record in the
 * session. Only one combination forbids the record; every other path leaves it optional.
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
 * Validador de obrigatoriedade do registro F100.
 * Este registro não deve existir quando COD_INC_TRIB = 2 e IND_REG_CUM diferente de 9
 * (IND_REG_CUM ausente ou vazio é tratado como 9); nos demais casos é facultativo.
 * 
 */
public class RegraRegistroObrigatorioF100Outros extends ValidadorAbstrato
		implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {

		Registro registro0110 =  (Registro) sessao.getObjetoNaSessao("Registro0110");
		// When no 0110 record is stored, no restriction applies.
		if (registro0110 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		
		Campo indRegCum =  registro0110.getCampo("IND_REG_CUM");
		Campo codIncTrib =  registro0110.getCampo("COD_INC_TRIB");
		
		// Only COD_INC_TRIB "2" leads to the IND_REG_CUM test; "1" or any other value falls
		// through to FACULTATIVO.
		boolean condicaoExclusivaSCP = "2".equals(codIncTrib.getValor());
		if(condicaoExclusivaSCP){
			// A missing IND_REG_CUM field and an empty value are both normalized to "9". With
			// COD_INC_TRIB "2", IND_REG_CUM "9", "" or no field gives FACULTATIVO, while "1" gives
			// NAO_DEVE_EXISTIR.
			String strIndRegCum = (indRegCum != null ? indRegCum.getValor() : "9");
			if(strIndRegCum.length() == 0){
				strIndRegCum = "9";
			}
			if("9".equals(strIndRegCum)){
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;				
			}else{
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			}
			
		}
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}

}
