/*
 * Reports field-obligation errors only for records or fields tagged "obrigatorioimportacao" in
 * their metadata "outros" map. validarRegistro pairs the read fields with the expected field
 * metadata by position. For each tagged field it asks the injected gerenteObrigatoriedade for the
 * obligation type. It builds one error per failing field, using the manager's message id when it
 * returns one and MSG_CAMPO_OBRIGATORIO_IMPORTACAO otherwise.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorObrigatoriedadeCampo;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra para verificar campos marcados com a TAG "obrigatorioimportacao"
 */
public class RegraCampoObrigatorioImportacao extends ValidadorObrigatoriedadeCampo {

	/**
	 * Injected manager, used both for each field's obligation type and for an overriding message
	 * id.
	 */
	@Inject
	protected IGerenteObrigatoriedade gerenteObrigatoriedade;

	@Override
	public List<Inconsistencia> validarRegistro( Registro registro ) {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>( );
		List<MetadadosCampo> camposPrevistos = metadadosRegistro.getCampos( );
		List<Campo> camposLidos = registro.getCampos( );
		int qtdCamposAValidar;
		// Only the shorter of the two lists is walked, e.g. 5 read fields against 7 expected
		// checks positions 0 to 4; read fields beyond the metadata are ignored.
		if( camposLidos.size( ) < camposPrevistos.size( ) ) {
			qtdCamposAValidar = camposLidos.size( );
		} else {
			qtdCamposAValidar = camposPrevistos.size( );
		}
		for( int i = 0; i < qtdCamposAValidar; i++ ) {
			String campoLido = camposLidos.get( i ).getValor( );
			MetadadosCampo metadadosCampo = camposPrevistos.get( i );
			// A tag on the record makes every one of its fields subject to this check.
			if( isObrigatorioImportacao( metadadosRegistro, metadadosCampo ) ) {
				if( !validaObrigatoriedadeCampo( metadadosRegistro, metadadosCampo, campoLido ) ) {
					String idMsg = gerenteObrigatoriedade.getIdMsgModificadorObrigatoriedade( );
					// A null from the manager falls back to this rule's own message, which
					// subclasses may replace through getMensagem.
					if( idMsg == null ) {
						idMsg = getMensagem( );
					}
					Campo campo = registro.getCampo( metadadosCampo.getId( ) );
					inconsistencias.add( FabricaInconsistencia.getSingleton( ).getErro( idMsg, registro, campo, null ) );
				}
			}
		}
		return inconsistencias;
	}

	protected boolean validaObrigatoriedadeCampo( MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo, String campoLido ) {
		EnumTipoObrigatoriedadeCampo obrigatoriedadeCampo = gerenteObrigatoriedade.getObrigatoriedadeCampo( metadadosRegistro, metadadosCampo );
		// Fails in two cases: an OBRIGATORIO field that is empty, or a NAO_DEVE_EXISTIR field that
		// is filled; any other obligation type passes.
		return !( ( obrigatoriedadeCampo == EnumTipoObrigatoriedadeCampo.OBRIGATORIO )
				&& Campo.verificaVazio( campoLido ) ) && !( ( obrigatoriedadeCampo == EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR )
				&& !Campo.verificaVazio( campoLido ) );
	}

	protected String getMensagem( ) {
		return MensagensValidador.MSG_CAMPO_OBRIGATORIO_IMPORTACAO.name( );
	}

	protected boolean isObrigatorioImportacao( MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo ) {
		// The record-level tag is checked first; when it is absent, the field's own "outros" map
		// decides.
		if( ( metadadosRegistro.getOutros( ) != null ) && metadadosRegistro.getOutros( ).containsKey( "obrigatorioimportacao" ) ) {
			return true;
		} else {
			return ( ( metadadosCampo.getOutros( ) != null ) && metadadosCampo.getOutros( ).containsKey( "obrigatorioimportacao" ) );
		}
	}
}
