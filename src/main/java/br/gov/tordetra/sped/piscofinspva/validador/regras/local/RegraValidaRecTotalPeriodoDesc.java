/*
 * Checks that REC_TOTAL_PERIODO_DESC equals REC_TOTAL_PERIODO minus REC_TOTAL_NRB_PERIODO,
 * allowing a difference of 0.5. The check runs only when both source values are present; on a
 * mismatch, one error is attached to the DESC field and carries the computed difference.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaRecTotalPeriodoDesc extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		return new String[] {

		};
	}

	public List<Inconsistencia> validarRegistro( Registro registro ) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String strRecTotalPeriodoDesc = registro.getCampo( "REC_TOTAL_PERIODO_DESC" ).getValor();
		String strRecTotalPeriodo = registro.getCampo( "REC_TOTAL_PERIODO" ).getValor();
		String strRecTotalNrbPeriodo = registro.getCampo( "REC_TOTAL_NRB_PERIODO" ).getValor();

		// The check needs both the total and the non-cumulative total, and skips the record
		// otherwise.
		if ( !Campo.verificaVazio( strRecTotalPeriodo ) && !Campo.verificaVazio( strRecTotalNrbPeriodo ) ) {

			// An empty DESC value counts as zero, so it is still compared with the computed
			// difference.
			if ( Campo.verificaVazio( strRecTotalPeriodoDesc ) ) {
				strRecTotalPeriodoDesc = "0";
			}

			BigDecimal recTotalPeriodoDesc = UtilString.converteToBigDecimal( strRecTotalPeriodoDesc );
			BigDecimal recTotalPeriodo = UtilString.converteToBigDecimal( strRecTotalPeriodo );
			BigDecimal recTotalNrbPeriodo = UtilString.converteToBigDecimal( strRecTotalNrbPeriodo );

			// For example, a total of 1000 and a non-cumulative total of 300 give an expected
			// value of 700.
			BigDecimal valorCalculado = recTotalPeriodo.subtract( recTotalNrbPeriodo );

			// Continuing that example, a DESC of 700.40 passes, while an empty DESC (taken as 0)
			// is 700 away and raises an error with the argument "700.00".
			if ( recTotalPeriodoDesc.subtract( valorCalculado ).abs().compareTo( BigDecimal.valueOf( 5, 1 ) ) > 0 ) {
				inconsistencias.add( FabricaInconsistencia.getSingleton().getErro( MensagensValidador.MSG_VALIDA_REC_TOTAL_PERIODO_DESC.name(), registro, registro.getCampo( "REC_TOTAL_PERIODO_DESC" ),
						UtilString.formataBigDecimal( valorCalculado, 2 ) ) );
			}

		}
		return inconsistencias;
	}

}
