/*
 * Checks REC_BRU_CUM against the COD_INC_TRIB code of the Registro0110 record held in the session.
 * Code 1 requires the value to be zero, code 3 requires it to be above zero, and any other code is
 * not checked. parse fills the fields first and the check then reads them, so both steps belong to
 * the same call.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaRecBruCum extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Field whose value is read, and to which any error is attached.
	 */
	private String campoCorrespondente = "REC_BRU_CUM";
	/**
	 * The fields hold the values from the latest parse and are overwritten on each validarRegistro
	 * call.
	 */
	private String recBruCum;
	private String codIncTrib;

	@Override
	public List<Inconsistencia> validarRegistro( Registro registro ) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse( registro );
		// If either value is missing, no rule can be applied, so the method returns an empty list.
		if ( Campo.verificaVazio( recBruCum ) || Campo.verificaVazio( codIncTrib ) ) {
			return inconsistencias;
		}
		if ( "1".equals( codIncTrib ) ) {
			// compareTo ignores scale, so 0.00 counts as zero; a value of 150 raises an error
			// under code 1.
			if ( BigDecimal.ZERO.compareTo( UtilString.converteToBigDecimal( recBruCum ) ) != 0 ) {
				inconsistencias.add( getInconsistencia( registro ) );
			}
		}
		if ( "3".equals( codIncTrib ) ) {
			// Under code 3, zero or a negative value raises an error; 0.01 passes.
			if ( UtilString.converteToBigDecimal( recBruCum ).compareTo( BigDecimal.ZERO ) <= 0 ) {
				inconsistencias.add( getInconsistencia( registro ) );
			}
		}
		return inconsistencias;
	}

	private void parse( Registro registro ) {
		recBruCum = registro.getCampo( campoCorrespondente ).getValor();
		Registro registro0110 = ( Registro ) sessao.getObjetoNaSessao( "Registro0110" );
		// Without a Registro0110 in the session, the code becomes an empty string, which matches
		// neither code 1 nor code 3, so no error is raised.
		codIncTrib = registro0110 == null ? "" : registro0110.getCampo( "COD_INC_TRIB" ).getValor();
	}

	public Inconsistencia getInconsistencia( Registro registro ) {
		String idMsg = MensagensValidador.MSG_VALIDA_REC_BRU_CUM.name();
		Campo campo = registro.getCampo( campoCorrespondente );
		// The error is attached to REC_BRU_CUM and passes no expected value for the message.
		return FabricaInconsistencia.getSingleton().getErro( idMsg, registro, campo, null );
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Assigns the session inherited from ValidadorAbstrato, which parse reads when it looks up
	 * Registro0110.
	 */
	void setSessao( SessaoVep sessao ) {
		this.sessao = sessao;
	}

}
