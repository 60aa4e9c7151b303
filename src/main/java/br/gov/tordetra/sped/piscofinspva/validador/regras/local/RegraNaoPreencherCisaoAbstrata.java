package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * RegraNaoPreencherCisaoAbstrata<br/>
 * Retorna erro caso o campo informado por {@link #getCampo()} esteja
 * preenchido e o campo IND_CRED_ORI seja igual a 1.
 */
public abstract class RegraNaoPreencherCisaoAbstrata extends ValidadorAbstrato
		implements IValidadorAoLerRegistro {	
		
	/**
	 * Values from the last parsed record. They are overwritten on each call, and parse() must run
	 * before they are read.
	 */
	private String indCredOri;
	
	private String campo;
		
	
	/**
	 * Retorna o campo que será verificado com a lógica da validação desta
	 * regra.
	 * 
	 * @return o nome do campo que será verificado.
	 */
	public abstract String getCampo();

	
	/**
	 * Construtor vazio
	 */
	public RegraNaoPreencherCisaoAbstrata() {
	}

	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// An empty IND_CRED_ORI means the rule does not apply, even when the field is filled.
		if (Campo.verificaVazio(indCredOri)) {

			return inconsistencias;
		}

		// Only the exact string "1" triggers the error; any other non-empty value passes.
		if (indCredOri.equals("1") && !Campo.verificaVazio(campo)) {
			Inconsistencia msg = getInconsistencia(registro);
			inconsistencias.add(msg);

		}
		return inconsistencias;
	}

	private void parse(Registro registro) {

		indCredOri = registro.getCampo("IND_CRED_ORI").getValor();
		campo = registro.getCampo(getCampo()).getValor();
	}

	

	/**
	 * The error is attached to the checked field, not to IND_CRED_ORI.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		
		String idMsg = MensagensValidador.MSG_NAO_PREENCHER_CISAO.name();
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton()
				.getErro(idMsg, registro, campo, null);
	}
}
