/*
 * Reports a record whose non-empty CNPJ is absent from the session map "Cnpjs0140". When that map
 * is missing, every non-empty CNPJ is flagged. A record without a CNPJ field, or with an empty
 * value, is skipped.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegraExisteCnpjImportacao1002V1 extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	@SuppressWarnings("unchecked")
	@Override
	public List<Inconsistencia> validarRegistro( Registro registro ) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>( );
		if( registro.getCampo( "CNPJ" ) == null ) {
			return inconsistencias;

		}
		String cnpj = registro.getCampo( "CNPJ" ).getValor( );
		if( Campo.verificaVazio( cnpj ) ) {
			return inconsistencias;
		}
		// This key is the only difference from the check against "Cnpjs"; the map must hold CNPJ
		// strings as keys.
		HashMap<String, Long> cnpjs = ( HashMap<String, Long> ) sessao.getObjetoNaSessao( "Cnpjs0140" );
		// Presence alone decides; a stored count of any value, even zero, passes.
		if( cnpjs == null || cnpjs.get( cnpj ) == null ) {
			inconsistencias.add( getInconsistencia( registro ) );
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia( Registro registro ) {
		return FabricaInconsistencia.getSingleton( ).getErro( MensagensValidador.MSG_EXISTE_CNPJ.name( ), registro, registro.getCampo( "CNPJ" ), null );
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
