/*
 * Requires a field, named by each subclass through getNomeCampo, whenever IND_OPER is "0". parse
 * reads that field and IND_OPER into instance fields before validarRegistro decides.
 * getInconsistencia also resolves the field through getNomeCampo, so the error points at the
 * subclass's field while all subclasses share one message id.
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

public abstract class RegraObrigatorioOperComIncidenciaCreditoAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String valorCampo;
	private String indOper;

	/**
	 * The returned name is looked up in the record by both parse and getInconsistencia.
	 */
	public abstract String getNomeCampo();

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		if (Campo.verificaVazio(indOper)) {
			return inconsistencias;
		}

		// Any IND_OPER other than "0" never requires the field.
		if ("0".equals(indOper) && Campo.verificaVazio(valorCampo)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_OPER_COM_INCIDENCIA_CREDITO.name();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		this.valorCampo = registro.getCampo(this.getNomeCampo()).getValor();
		this.indOper = registro.getCampo("IND_OPER").getValor();
	}

}
