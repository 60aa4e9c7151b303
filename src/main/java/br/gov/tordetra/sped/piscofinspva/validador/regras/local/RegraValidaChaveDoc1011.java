/*
 * Applies the inherited check-digit rule to CHAVE_DOC only when REG_REF names one of the listed
 * document registers; for any other reference it returns an empty list. Errors use the NF-e key
 * message.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaChaveDoc1011 extends RegraValidaChvNfeCteAbstrata {
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		Campo campo = registro.getCampo("REG_REF"); //$NON-NLS-1$
		String regRef = campo.getValor();
		// matches requires the whole value to equal one alternative, so C1000 or c100 does not
		// qualify.
		if(regRef.matches("C100|C170|C175|C180|C181|C185|C190|C191|C195|D100|D101|D105|D200|D201|D205")){ //$NON-NLS-1$
			return super.validarRegistro(registro);
		}else{
			return new ArrayList<Inconsistencia>();
		}
	}
	
	public String getNomeCampo() {
		return "CHAVE_DOC"; //$NON-NLS-1$
	}

	public String getIdMsgValidador() {
		return MensagensValidador.MSG_VALIDA_CHV_NFE.name();
	}
	
}
