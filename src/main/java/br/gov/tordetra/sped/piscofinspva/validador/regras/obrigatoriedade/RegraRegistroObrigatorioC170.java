/*
 * Decides whether record C170 must appear from COD_MOD of the C100 record in the session. It
 * mirrors the C175 rule, which requires the record for the same code that this rule forbids.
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
 * Registro C170 é obrigatório, exceto para NFC-E (modelo 65), em que não deve existir.
 * 
 */
public class RegraRegistroObrigatorioC170 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
			 Map<String, Object> parametros) {
		Registro registroC100 = (Registro) sessao.getObjetoNaSessao("RegistroC100");
		// With no C100 in the session the rule cannot tell the model, so it leaves the record
		// optional.
		if(registroC100 == null){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		Campo codMod = registroC100.getCampo("COD_MOD");
		// The literal is the receiver, so a null value compares as not "65" and yields
		// OBRIGATORIO.
		if("65".equals(codMod.getValor())){
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}else{
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}
	}
}
