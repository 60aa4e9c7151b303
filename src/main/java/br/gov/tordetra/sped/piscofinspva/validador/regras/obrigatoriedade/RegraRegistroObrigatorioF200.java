/*
 * Decides whether the register under validation may be present by reading IND_ATIV from the 0000
 * register. "3" gives NAO_DEVE_EXISTIR, and every other outcome gives FACULTATIVO. The 0000
 * register is taken from the session and is loaded through the persistence DAO only when the
 * session lacks it.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioF200 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		try {
			// A lookup that throws is only printed, which leaves reg0000 null so the check below
			// returns FACULTATIVO.
			if(reg0000 == null) 
				reg0000 = this.persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(reg0000 == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		
		Campo campo = reg0000.getCampo("IND_ATIV");
		// A missing IND_ATIV field becomes an empty string, which falls through to FACULTATIVO.
		String indAtiv = campo != null ? campo.getValor(): "";
		
		if("3".equals((indAtiv))){
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
	
}
