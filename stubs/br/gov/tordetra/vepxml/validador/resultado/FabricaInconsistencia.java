// Stand-in for the outside framework (not available): builds the ERRO and ADVERTENCIA inconsistencies of the rules.
package br.gov.tordetra.vepxml.validador.resultado;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.List;

/**
 * idMsg is the message key. A null campo ties the inconsistency to the whole record. The *Pai
 * forms put the inconsistency on the parent record, with the child record id as the expected
 * value, so the message can name the missing child.
 */
public class FabricaInconsistencia {

	private static final FabricaInconsistencia SINGLETON = new FabricaInconsistencia();

	private FabricaInconsistencia() {
	}

	public static FabricaInconsistencia getSingleton() {
		return SINGLETON;
	}

	public Inconsistencia getErro(String idMsg, Registro registro, Campo campo, String valorEsperado) {
		return criar(EnumTipoInconsistencia.ERRO, idMsg, registro, campo, valorEsperado, null);
	}

	public Inconsistencia getErro(String idMsg, Registro registro, Campo campo, String valorEsperado, List<String> parametros) {
		return criar(EnumTipoInconsistencia.ERRO, idMsg, registro, campo, valorEsperado, parametros);
	}

	public Inconsistencia getErro(String idMsg, Long idRegistro, String idTipoRegistro) {
		return criar(EnumTipoInconsistencia.ERRO, idMsg, idRegistro, idTipoRegistro, null);
	}

	public Inconsistencia getErro(String idMsg, Long idRegistro, String idTipoRegistro, List<String> parametros) {
		return criar(EnumTipoInconsistencia.ERRO, idMsg, idRegistro, idTipoRegistro, parametros);
	}

	public Inconsistencia getAdvertencia(String idMsg, Registro registro, Campo campo, String valorEsperado) {
		return criar(EnumTipoInconsistencia.ADVERTENCIA, idMsg, registro, campo, valorEsperado, null);
	}

	public Inconsistencia getAdvertencia(String idMsg, Registro registro, Campo campo, String valorEsperado, List<String> parametros) {
		return criar(EnumTipoInconsistencia.ADVERTENCIA, idMsg, registro, campo, valorEsperado, parametros);
	}

	public Inconsistencia getAdvertencia(String idMsg, Long idRegistro, String idTipoRegistro) {
		return criar(EnumTipoInconsistencia.ADVERTENCIA, idMsg, idRegistro, idTipoRegistro, null);
	}

	public Inconsistencia getErroPai(String idMsg, Registro registroPai, String idRegistroFilho) {
		return criar(EnumTipoInconsistencia.ERRO, idMsg, registroPai, null, idRegistroFilho, null);
	}

	public Inconsistencia getErroPai(String idMsg, Registro registroPai, String idRegistroFilho, List<String> parametros) {
		return criar(EnumTipoInconsistencia.ERRO, idMsg, registroPai, null, idRegistroFilho, parametros);
	}

	public Inconsistencia getAdvertenciaPai(String idMsg, Registro registroPai, String idRegistroFilho) {
		return criar(EnumTipoInconsistencia.ADVERTENCIA, idMsg, registroPai, null, idRegistroFilho, null);
	}

	/**
	 * The record may be null (for example a parent that could not be loaded); the inconsistency
	 * then carries only the message, the field and the expected value.
	 */
	private Inconsistencia criar(EnumTipoInconsistencia tipo, String idMsg, Registro registro, Campo campo, String valorEsperado, List<String> parametros) {
		Inconsistencia inconsistencia = new Inconsistencia();
		inconsistencia.setTipo(tipo);
		inconsistencia.setIdentificador(idMsg);
		inconsistencia.setValorEsperado(valorEsperado);
		inconsistencia.setParametrosMensagem(parametros);

		if (campo != null) {
			// Same form as the rules that fill an inconsistency by hand: "position - field id".
			if (campo.getMetadadosCampo() != null) {
				inconsistencia.setIdentificadorCampo(campo.getMetadadosCampo().getPosicao() + " - " + campo.getID());
			}
			inconsistencia.setValorCampo(campo.getValor());
		}

		if (registro != null) {
			if (registro.getMetadadosRegistro() != null) {
				inconsistencia.setNomeRegistro(registro.getMetadadosRegistro().getId());
			}
			inconsistencia.setValorRegistro(registro.getLinhaLida());
			inconsistencia.setIdRegistro(registro.getId());
			inconsistencia.setLinhaArquivo(registro.getNumeroLinhaArquivo());
		}
		return inconsistencia;
	}

	/**
	 * For a stored record known only by its database id and record type id.
	 */
	private Inconsistencia criar(EnumTipoInconsistencia tipo, String idMsg, Long idRegistro, String idTipoRegistro, List<String> parametros) {
		Inconsistencia inconsistencia = new Inconsistencia();
		inconsistencia.setTipo(tipo);
		inconsistencia.setIdentificador(idMsg);
		inconsistencia.setIdRegistro(idRegistro);
		inconsistencia.setNomeRegistro(idTipoRegistro);
		inconsistencia.setParametrosMensagem(parametros);
		return inconsistencia;
	}
}
