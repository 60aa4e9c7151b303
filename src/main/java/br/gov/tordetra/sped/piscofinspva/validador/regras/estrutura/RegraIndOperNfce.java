/*
 * Requires IND_OPER to be "1" when COD_MOD is "65". An empty COD_MOD, or any other model, passes.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraIndOperNfce extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro, IValidadorAoLerRegistro {

	@Override
	public List<Inconsistencia> validarRegistro( Registro registro ) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>( );
		// Both fields are read without null checks, so the record must carry IND_OPER and COD_MOD,
		// and IND_OPER must have a value whenever COD_MOD is "65".
		String indOper = registro.getCampo( "IND_OPER" ).getValor( );
		String codMod = registro.getCampo( "COD_MOD" ).getValor( );
		if( Campo.verificaVazio( codMod ) ) {
			return inconsistencias;
		}
		if( codMod.equals( "65" ) && !indOper.equals( "1" ) ) {
			inconsistencias.add( getInconsistencia( registro ) );
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia( Registro registro ) {
		String idMsg = MensagensValidador.MSG_IND_OPER_NFCE.name( );
		Campo campo = registro.getCampo( "IND_OPER" );
		// "1" is handed to the factory alongside the IND_OPER field, as the value the message
		// expects.
		return FabricaInconsistencia.getSingleton( ).getErro( idMsg, registro, campo, "1" );
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
