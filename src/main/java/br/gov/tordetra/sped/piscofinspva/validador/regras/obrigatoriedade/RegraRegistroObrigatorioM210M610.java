/*
 * Makes the register under validation OBRIGATORIO when its parent register carries a positive
 * VL_TOT_CONT_NC_PER or VL_TOT_CONT_CUM_PER. The parent is read from the session under "Registro"
 * plus the parent id, and both values are parsed with UtilString.converteToBigDecimal before
 * comparison. Every other case, including a missing parent or field, gives FACULTATIVO.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.Map;

public class RegraRegistroObrigatorioM210M610 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido, 
			MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		
		Registro registroPai = (Registro) sessao.getObjetoNaSessao("Registro"+metadadosRegistroEsperado.getMetadadosRegistroPai().getId());
		if(registroPai == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		Campo campoVlTotContNcPer = registroPai.getCampo("VL_TOT_CONT_NC_PER");
		Campo campoVlTotContCumPer = registroPai.getCampo("VL_TOT_CONT_CUM_PER");
		// Both fields have to exist, and if either is absent the method skips to the final
		// FACULTATIVO.
		if(campoVlTotContNcPer != null && campoVlTotContCumPer != null){
			String strVlTotContNcPer = campoVlTotContNcPer.getValor();
			String strVlTotContCumPer = campoVlTotContCumPer.getValor();
			// An empty value on either side leaves the register optional before any parsing.
			if(Campo.verificaVazio(strVlTotContCumPer) || Campo.verificaVazio(strVlTotContNcPer)){
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
			}
			try{
				BigDecimal vlTotContNcPer = UtilString.converteToBigDecimal(strVlTotContNcPer);
				BigDecimal vlTotContCumPer = UtilString.converteToBigDecimal(strVlTotContCumPer);
				// compareTo ignores scale, so 0.00 counts as zero: NC zero with CUM positive gives
				// OBRIGATORIO, while both zero gives FACULTATIVO.
				if(vlTotContNcPer.compareTo(BigDecimal.ZERO) > 0 || vlTotContCumPer.compareTo(BigDecimal.ZERO) > 0){
					return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
				}
			}catch(Exception e){}
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}

}
