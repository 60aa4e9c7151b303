/*
 * Decides the presence of C175 from COD_MOD of the C100 record held in the session. It requires
 * the record for code "65" and otherwise leaves it optional.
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
 * Registro C175 (Totalizador de NFC-E por CFOP e Codigo de ST)
 * Registro obrigatório para NFC-E(modelo 65).
 * 
 */
public class RegraRegistroObrigatorioC175 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			 Map<String, Object> parametros) {
		Registro registroC100 = (Registro) sessao.getObjetoNaSessao("RegistroC100");
		// A missing C100 gives FACULTATIVO, the same as in the C170 rule.
		if(registroC100 == null){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		Campo codMod = registroC100.getCampo("COD_MOD");
		// This is an exact string comparison. "65" gives OBRIGATORIO, while "55", an empty value
		// or null give FACULTATIVO, so unlike C170 no code forbids this record.
		if("65".equals(codMod.getValor())){
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}else{
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
	}

}
