/*
 * Decides whether record 0035 is required, allowed or forbidden by reading IND_NAT_PJ from the
 * 0000 record kept in the validation session. When no 0000 record is stored, the record is left
 * optional.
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
 * Valida SC obrigatoriedade do registro 0035
 * os registros são obrigatórios nas seguintes condições:
 * IND_NAT_PJ = 03, 04, 05
 * Não devem existir para IND_NAT_PJ = 00, 01, 02; nos demais casos são facultativos.
 * 
 */
public class RegraRegistroObrigatorio0035 extends ValidadorAbstrato
implements IObrigatoriedade{
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		// The 0000 record comes from the inherited session, so it must be stored there before this
		// rule runs; a missing entry is not treated as an error.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		if(reg0000 == null){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		String indNatPj = reg0000.getCampo("IND_NAT_PJ").getValor();
		// matches needs the whole value to equal one alternative. "04" gives OBRIGATORIO and "01"
		// gives NAO_DEVE_EXISTIR, while an empty value, "06" or "004" all end in FACULTATIVO.
		if(Campo.verificaVazio(indNatPj) || !indNatPj.matches("03|04|05")){
			// The emptiness test guards the second match, so an empty value reaches FACULTATIVO
			// without being matched.
			if(!Campo.verificaVazio(indNatPj) && indNatPj.matches("00|01|02")){
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			}else{
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
			}
		}else{
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
	}
}
