/*
 * Checks that a block's opening record agrees with the block's content: the IND_MOV field of the
 * opening record kept in the session decides whether the block must hold data records ("0") or
 * none ("1"). validarRegistro takes the block letter from the current record's id, fetches and
 * removes the session entry for that block's "001" record, and counts the block's records through
 * the shared occurrence control, leaving out the opening and closing records and, for block 0, the
 * "0000" record. The mensagem field is set in validarRegistro before getInconsistencia reads it,
 * so both must run in that order on the same instance.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraBlocoComSemMovimento extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {
	/**
	 * Holds the message id chosen by the last validarRegistro call; getInconsistencia depends on
	 * it being set first.
	 */
	private String mensagem;
	
	private static final String BLOCO_COM_MOVIMENTO = "0", BLOCO_SEM_MOVIMENTO = "1";
	private static final String PRIMEIRO_BLOCO = "0", PRIMEIRO_REGISTRO = "0000";
	private static final String ABERTURA = "001",  ENCERRAMENTO = "990";
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The first character of the record id is the block, e.g. "C990" gives "C".
		String bloco = registro.getMetadadosRegistro().getId().substring(0, 1);
		
		// For block "C" this builds the key "RegistroC001", the session entry for that block's
		// opening record.
		String idSessao = "Registro" + bloco + ABERTURA;
		Registro registroAbertura = (Registro) sessao.getObjetoNaSessao(idSessao);
		if (registroAbertura == null) {
			return inconsistencias;
		}
		
		Campo campo = registroAbertura.getCampo("IND_MOV");
		if (campo == null) {
			return inconsistencias;
		} 
		
		String movimento = campo.getValor();
		boolean retorno = true;
		
		// Removing the entry means a later call for the same block finds nothing and returns no
		// inconsistency, unless the entry is stored again.
		sessao.removeObjetoNaSessao(idSessao);
		
		// An IND_MOV other than "0" or "1" leaves retorno true, so no inconsistency is reported
		// for it.
		if (movimento.equals(BLOCO_COM_MOVIMENTO)) {
			mensagem = MensagensValidador.MSG_BLOCO_COM_MOVIMENTO.name();
			retorno = validaBlocoComMovimento(bloco, controleOcorrencia, registroAbertura);			
						
		} else if (movimento.equals(BLOCO_SEM_MOVIMENTO)) {
			mensagem = MensagensValidador.MSG_BLOCO_SEM_MOVIMENTO.name();
			retorno = validaBlocoSemMovimento(bloco, controleOcorrencia, registroAbertura);			
		}
		
		if (retorno) {
			return inconsistencias;
		} else {
			inconsistencias.add(getInconsistencia( registroAbertura ));
		}
		
		return inconsistencias;
	}

	private long pegaOcorrenciaBloco(String bloco, IControleOcorrencia controleOcorrencia, Registro registroAbertura) {
		// Example: block "C" with 10 occurrences, one C001 and one C990, leaves 8 data records.
		long qtdBloco = controleOcorrencia.getOcorrenciaBloco(bloco) 
			- controleOcorrencia.getOcorrenciaRegistro(bloco+ABERTURA) 
			- controleOcorrencia.getOcorrenciaRegistro(bloco+ENCERRAMENTO);
		
		// Block 0 also holds the "0000" record, which is not counted as movement.
		if (bloco.equals(PRIMEIRO_BLOCO)) {
			qtdBloco -= controleOcorrencia.getOcorrenciaRegistro(PRIMEIRO_REGISTRO);
		}
					
		return qtdBloco;
	}

	/**
	 * IND_MOV "0" requires at least one record besides the opening and closing ones.
	 */
	private boolean validaBlocoComMovimento(String bloco, IControleOcorrencia controleOcorrencia, Registro registroAbertura) {
		return pegaOcorrenciaBloco(bloco, controleOcorrencia, registroAbertura) > 0; 
	}
	
	/**
	 * IND_MOV "1" requires the count to be exactly zero.
	 */
	private boolean validaBlocoSemMovimento(String bloco, IControleOcorrencia controleOcorrencia, Registro registroAbertura) {
		return pegaOcorrenciaBloco(bloco, controleOcorrencia, registroAbertura) == 0; 
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("IND_MOV");
		
		// The error points at the IND_MOV field of the opening record and uses the message chosen
		// in validarRegistro.
		return FabricaInconsistencia.getSingleton().getErro(mensagem, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
