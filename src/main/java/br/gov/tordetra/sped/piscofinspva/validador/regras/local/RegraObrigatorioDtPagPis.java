/*
 * Reports an error when a record has a positive VL_PIS_IMP but leaves DT_PAG_PIS empty.
 * validarRegistro calls parse to load both values into instance fields before testing them.
 * getInconsistencia builds the error and attaches it to DT_PAG_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioDtPagPis extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "DT_PAG_PIS";
	
	/**
	 * Holds DT_PAG_PIS from the record last parsed, and each call to validarRegistro replaces it.
	 */
	private String dtPagPis;

	private String vlPisImp;

	public List<Inconsistencia> validarRegistro(final Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		// An empty amount returns the empty list before any conversion to BigDecimal is attempted.
		if (Campo.verificaVazio(vlPisImp)) {
			return inconsistencias;
		} else if (UtilString.converteToBigDecimal(vlPisImp).compareTo(BigDecimal.ZERO) > 0  && Campo.verificaVazio(dtPagPis)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_OBRIGATORIO_DT_PAG_PIS.name();
		final Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		dtPagPis = registro.getCampo(campoCorrespondente).getValor();
		vlPisImp = registro.getCampo("VL_PIS_IMP").getValor();
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
}
