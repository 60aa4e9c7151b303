/*
 * Compares a non-cumulative revenue field with its total field in the same record. A warning is
 * raised when the two are equal and positive, and an error when the first exceeds the total by
 * more than 0.5. Subclasses supply other field pairs by overriding the two name methods.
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

public class RegraValidaRecNrbBlocoA extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		return new String[] {

		};
	}

	public List<Inconsistencia> validarRegistro( Registro registro ) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String strRecNrb = registro.getCampo( getNomeCampoRecNrb() ).getValor();
		String strRecTotal = registro.getCampo( getNomeCampoRecTotal() ).getValor();

		// If either value is empty, the record is not checked.
		if ( !Campo.verificaVazio( strRecTotal ) && !Campo.verificaVazio( strRecNrb ) ) {

			BigDecimal recNrb = UtilString.converteToBigDecimal( strRecNrb );
			BigDecimal recTotal = UtilString.converteToBigDecimal( strRecTotal );

			// An equal, positive pair raises only a warning: 100 against 100 gives a warning,
			// while 0 against 0 falls through and gives nothing.
			if ( recNrb.compareTo( recTotal ) == 0 && recNrb.compareTo( BigDecimal.ZERO ) > 0 ) {

				inconsistencias.add( FabricaInconsistencia.getSingleton().getAdvertencia( MensagensValidador.MSG_VALIDA_REC_NRB_AVISO.name(), registro, registro.getCampo( getNomeCampoRecNrb() ),
						UtilString.formataBigDecimal( recTotal, 2 ) ) );

			} else if ( recNrb.compareTo( recTotal.add( BigDecimal.valueOf( 5, 1 ) ) ) > 0 ) {

				// Both the warning and the error are attached to the non-cumulative field and
				// carry the total, formatted to two decimals.
				inconsistencias.add( FabricaInconsistencia.getSingleton().getErro( MensagensValidador.MSG_VALIDA_REC_NRB.name(), registro, registro.getCampo( getNomeCampoRecNrb() ),
						UtilString.formataBigDecimal( recTotal, 2 ) ) );

			}

		}
		return inconsistencias;
	}

	protected String getNomeCampoRecNrb() {
		return "REC_NRB_BLOCO_A";
	}

	protected String getNomeCampoRecTotal() {
		return "REC_TOTAL_BLOCO_A";
	}

}
