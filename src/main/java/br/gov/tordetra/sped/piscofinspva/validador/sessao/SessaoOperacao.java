/*
 * Sets the session's current Operacao, keyed by the Operacao class, from record metadata. With
 * defineoperacao, the IND_OPER field is mapped through Operacao.getTipoOperacao. With operacao,
 * the first metadata value picks ENTRADA or SAIDA, ignoring case, and any other text gives
 * INVALIDA. Records with neither entry leave the value unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.sessao;

import br.gov.tordetra.sped.piscofinspva.validador.constante.Operacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class SessaoOperacao extends ValidadorAbstrato implements IGravadorSessao {

	public void gravarDadosNaSessao(Registro registro) {
		
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		
		if(metadadosRegistro.getOutros() != null){
			// defineoperacao is checked first, so it wins when both entries are present.
			if(metadadosRegistro.getOutros().containsKey("defineoperacao")){
				
				Operacao operacaoIndOper = Operacao.getTipoOperacao(registro.getCampo("IND_OPER").getValor());
				sessao.putObjetoNaSessao(Operacao.class, operacaoIndOper);
				
			}else if(metadadosRegistro.getOutros().containsKey("operacao")){
				
				Operacao operacaoOutros = null;
				String oper = registro.getMetadadosRegistro().getOutros().get("operacao")[0];
				
				// For example, Entrada or ENTRADA gives ENTRADA, and a value such as "devolucao"
				// gives INVALIDA.
				if("entrada".equalsIgnoreCase(oper)){
					operacaoOutros = Operacao.ENTRADA;
				}else if("saida".equalsIgnoreCase(oper)){
					operacaoOutros = Operacao.SAIDA;
				}else{
					operacaoOutros = Operacao.INVALIDA;
				}
				
				sessao.putObjetoNaSessao(Operacao.class, operacaoOutros);
			}
		}
	}

}
