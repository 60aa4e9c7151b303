/*
 * Checks that a record below level 3 appears only under a document model it allows. The allowed
 * models come from the "modelos" entry of the record metadata's "outros" map. The current model is
 * read from the session under "Modelo". Records at level 3 or above, records without that metadata
 * and records without a "modelos" list pass unchecked.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraExistenciaPorModelo extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

	@Override
	public List<Inconsistencia> validarRegistro( Registro registro ) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>( );
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro( );
		// Only levels 4 and deeper are checked; a level-3 record passes.
		if( metadadosRegistro.getNivel( ) > 3 && metadadosRegistro.getOutros( ) != null ) {
			String[] modelos = metadadosRegistro.getOutros( ).get( "modelos" );
			if( modelos != null ) {
				// If no model is stored, modeloAtual is null, no entry matches, and the record is
				// flagged.
				String modeloAtual = ( String ) sessao.getObjetoNaSessao( "Modelo" );
				for( String modelo : modelos ) {
					if( modelo.equals( modeloAtual ) ) {
						// The first matching model ends the check with no inconsistency.
						return new ArrayList<Inconsistencia>( );
					}
				}
				inconsistencias.add( getInconsistencia( registro ) );
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia( Registro registro ) {
		String idMsg = MensagensValidador.MSG_EXISTENCIA_POR_MODELO.name( );
		// The error is attached to the record's first field, so the record must have at least one
		// field.
		Campo campo = registro.getCampos( ).get( 0 );
		return FabricaInconsistencia.getSingleton( ).getErro( idMsg, registro, campo, null );
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
