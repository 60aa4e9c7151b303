/*
 * Requires VL_PIS_IMP whenever DT_PAG_PIS is filled. parse copies both values into instance fields
 * that each call overwrites. validarRegistro then adds one error, pointing at VL_PIS_IMP, only
 * when the date is present and the value is empty. A missing date or a filled value returns an
 * empty list.
 */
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

/*
 * Campo VL_PIS_IMP é obrigatório se DT_PAG_PIS estiver preenchido.
 * 
 */
public class RegraObrigatorioVlPisImp extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Campo correspondente ao conteudo
	 */
	private String campoCorrespondente = "VL_PIS_IMP";

	private String vlPisImp;

	private String dtPagPis;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		// Only emptiness is tested here. The date's format and the value's amount are not
		// examined, so any non-empty VL_PIS_IMP satisfies the rule.
		if (!Campo.verificaVazio(dtPagPis) && Campo.verificaVazio(vlPisImp)) {
			inconsistencias.add(this.getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		vlPisImp = registro.getCampo(campoCorrespondente).getValor();
		dtPagPis = registro.getCampo("DT_PAG_PIS").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_VL_PIS_IMP.name();
		// The error is built with getErro and points at VL_PIS_IMP, not at the date field that
		// triggered it.
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
