/*
 * Checks that REC_BRU_TOTAL equals the sum of the three REC_BRU_NCUM_* fields and REC_BRU_CUM.
 * parse copies all five values into fields, validarRegistro adds the four parts and compares the
 * result with the total, and getInconsistencia builds the error using the computed sum. The fields
 * are overwritten on every call.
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

public class RegraValidaRecBruTotal extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "REC_BRU_TOTAL";
	private String recBruTotal;
	private String recBruNcumTribMi;
	private String recBruNcumNtMi;
	private String recBruNcumExp;
	private String recBruCum;

	@Override
	public List<Inconsistencia> validarRegistro( Registro registro ) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse( registro );
		// If any of the five values is empty, the record is skipped and no error is raised.
		if ( Campo.verificaVazio( recBruTotal ) || Campo.verificaVazio( recBruNcumTribMi ) || Campo.verificaVazio( recBruNcumNtMi )
				|| Campo.verificaVazio( recBruNcumExp ) || Campo.verificaVazio( recBruCum ) ) {
			return inconsistencias;
		}
		BigDecimal valorCalc = UtilString.converteToBigDecimal( recBruNcumTribMi ).add( UtilString.converteToBigDecimal( recBruNcumNtMi ) )
				.add( UtilString.converteToBigDecimal( recBruNcumExp ) ).add( UtilString.converteToBigDecimal( recBruCum ) );
		// The comparison is exact, with no tolerance: parts of 100, 50, 20 and 30 give 200, so a
		// total of 200.00 passes and a total of 199.99 is an error.
		if ( UtilString.converteToBigDecimal( recBruTotal ).compareTo( valorCalc ) != 0 ) {
			inconsistencias.add( getInconsistencia( registro, valorCalc ) );
		}
		return inconsistencias;
	}

	private void parse( Registro registro ) {
		recBruTotal = registro.getCampo( campoCorrespondente ).getValor();
		recBruNcumTribMi = registro.getCampo( "REC_BRU_NCUM_TRIB_MI" ).getValor();
		recBruNcumNtMi = registro.getCampo( "REC_BRU_NCUM_NT_MI" ).getValor();
		recBruNcumExp = registro.getCampo( "REC_BRU_NCUM_EXP" ).getValor();
		recBruCum = registro.getCampo( "REC_BRU_CUM" ).getValor();
	}

	public Inconsistencia getInconsistencia( Registro registro, BigDecimal valorEsperado ) {
		String idMsg = MensagensValidador.MSG_VALIDA_REC_BRU_TOTAL.name();
		Campo campo = registro.getCampo( campoCorrespondente );
		// The expected sum goes into the message formatted to two decimals, for example "200.00".
		return FabricaInconsistencia.getSingleton().getErro( idMsg, registro, campo, UtilString.formataBigDecimal( valorEsperado, 2 ) );
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
