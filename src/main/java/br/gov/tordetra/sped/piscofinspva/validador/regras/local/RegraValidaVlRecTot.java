/*
 * Flags a record whose VL_REC_TOT is below the sum of VL_REC_ATIV and VL_REC_DEMAIS_ATIV. parse
 * copies the three raw strings into fields, and validarRegistro adds the two parts. The sum is
 * stored in valorCalc, which getInconsistencia turns into the message argument, so it must be
 * called after the sum in the same validation.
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

public class RegraValidaVlRecTot extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {
	
	private String campoCorrespondente = "VL_REC_TOT";
	private String vlRecTot;
	private String vlRecAtiv;
	private String vlRecDemaisAtiv;
	
	/**
	 * Sum from the latest validarRegistro call that reached the addition, read by
	 * getInconsistencia for the message.
	 */
	private BigDecimal valorCalc;
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList();

		parse(registro);
		
		// A blank VL_REC_TOT is not compared, and no sum is computed.
		if ( Campo.verificaVazio(vlRecTot) ){
			return inconsistencias;
		}
		
		// Example: 100,00 + 50,00 gives 150,00.
		valorCalc = UtilString.converteToBigDecimal(vlRecAtiv).add(UtilString.converteToBigDecimal(vlRecDemaisAtiv));
		
		// Only a total below the sum fails: 120,00 against 150,00 is an error, while a total equal
		// to or above it passes.
		if(UtilString.converteToBigDecimal(vlRecTot).compareTo(valorCalc) < 0 ){
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_VL_REC_TOT.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		// The BigDecimal text uses a dot, which is swapped for a comma so that 150.00 shows as
		// 150,00.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, String.valueOf(valorCalc).replace('.', ','));
	}

	private void parse(Registro registro) {
		vlRecAtiv        = registro.getCampo("VL_REC_ATIV").getValor();
		vlRecDemaisAtiv  = registro.getCampo("VL_REC_DEMAIS_ATIV").getValor();
		vlRecTot         = registro.getCampo(campoCorrespondente).getValor();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
