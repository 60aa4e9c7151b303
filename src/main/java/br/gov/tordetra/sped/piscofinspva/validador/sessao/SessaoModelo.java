/*
 * Sets the session's current Modelo for records whose metadata has a definemodelo entry. A single
 * listed modelo is used directly, and otherwise the record's COD_MOD field value is taken. Records
 * without the entry leave Modelo unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class SessaoModelo extends ValidadorAbstrato implements IGravadorSessao {

	public void gravarDadosNaSessao(Registro registro) {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		
		if(metadadosRegistro.getOutros() != null && metadadosRegistro.getOutros().containsKey("definemodelo")){
			
			String[] modelos = metadadosRegistro.getOutros().get("modelos");
			
			// With exactly one listed modelo, the record's own COD_MOD is ignored.
			if(modelos.length == 1){
				sessao.putObjetoNaSessao("Modelo", modelos[0]);
			}else{
				sessao.putObjetoNaSessao("Modelo", registro.getCampo("COD_MOD").getValor());
			}
			
		}
	}

}
