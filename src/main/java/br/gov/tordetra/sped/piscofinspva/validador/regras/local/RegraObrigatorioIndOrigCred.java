/*
 * Requires IND_ORIG_CRED on records read while the session's Operacao is ENTRADA. parse takes the
 * Operacao from the session, keyed by its class, and the field value from the record.
 * validarRegistro tests both, and getInconsistencia builds the error attached to IND_ORIG_CRED.
 * When the session holds no Operacao the rule reports nothing, so the session must be filled
 * before the record is validated.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.constante.Operacao;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioIndOrigCred extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Names the field that is both read and used for the error. It is public and not final, so
	 * code outside the class can reassign it.
	 */
	public String campoCorrespondente = "IND_ORIG_CRED";

	private String indOrigCred;
	
	private Operacao indOper;

	public List<Inconsistencia> validarRegistro(final Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		// A missing Operacao returns at once, which keeps the equals test below from comparing
		// against null.
		if (indOper == null) {
			return inconsistencias;
		}
		else if(Campo.verificaVazio(indOrigCred) && Operacao.ENTRADA.equals(indOper)){
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_OBRIGATORIO_IND_ORIG_CRED.name();
		final Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		indOper = (Operacao)sessao.getObjetoNaSessao(Operacao.class);
		indOrigCred = registro.getCampo(campoCorrespondente).getValor();
	}

	@Override
	public String[] getOutrosCamposMsg() { 
		return null;
	}

	/**
	 * Lets subclasses and classes in this package set the session from which parse reads the
	 * Operacao.
	 */
	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}
	
}
