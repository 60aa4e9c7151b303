/*
 * Decides whether the adjustment-detail record is required by comparing DT_FIN of the session's
 * 0000 record with a fixed date literal through UtilData.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Validador de obrigatoriedade do detalhe de ajuste: obrigatório para escriturações cuja data final
 * seja igual ou posterior a 01/12/2015; nos demais casos é facultativo.
 * 
 */
public class RegraRegistroObrigatorioDetalheAjuste extends ValidadorAbstrato
implements IObrigatoriedade{
	
	
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {
		// The 0000 record is dereferenced with no null check, so it must already be in the session
		// when this rule runs.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// DT_FIN is passed as the first argument and the literal, in the same ddmmaaaa text
		// layout, as the second. Only a true result selects OBRIGATORIO; any other result gives
		// FACULTATIVO.
		if(UtilData.data1MaiorIgualData2(reg0000.getCampo("DT_FIN").getValor(), "01122015")){
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}else{
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
	}

}
