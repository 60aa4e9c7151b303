/*
 * Flags a record whose CNPJ occurs more than once, according to a count map kept in the session
 * under "Cnpjs". A record without a CNPJ field, or with an empty value, produces no inconsistency.
 * The same holds when the session has no such map.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RegraDuplicidadeEstabelecimentoImportacao extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {
	@SuppressWarnings("unchecked")
	@Override
	public List<Inconsistencia> validarRegistro( Registro registro ) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>( );
		Campo campoCnpj = registro.getCampo( "CNPJ" );
		if( campoCnpj == null ) {
			return inconsistencias;
		}
		String cnpj = campoCnpj.getValor( );
		if( Campo.verificaVazio( cnpj ) ) {
			return inconsistencias;
		}
		// Unchecked cast: the session entry must be a HashMap from CNPJ string to Long count.
		HashMap<String, Long> cnpjs = ( HashMap<String, Long> ) sessao.getObjetoNaSessao( "Cnpjs" );
		if( cnpjs == null ) {
			return inconsistencias;
		}
		Long qtd = cnpjs.get( cnpj );
		// A count of 1, or a CNPJ missing from the map, passes; only 2 or more is flagged.
		if( qtd != null && qtd > 1 ) {
			inconsistencias.add( getInconsistencia( registro ) );
		}
		return inconsistencias;

	}

	public Inconsistencia getInconsistencia( Registro registro ) {
		String idMsg = MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO.name( );
		// No single field is passed as the error's location; the CNPJ field name goes in the list
		// argument instead.
		return FabricaInconsistencia.getSingleton( ).getErro( idMsg, registro, null, null, Arrays.asList( "CNPJ" ) );
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
