// Stand-in for the outside framework (not available): holds the current, possibly modified, record and field obligations.
package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;

import java.util.Map;

public interface IGerenteObrigatoriedade {

	/**
	 * Message id of the modifier that decided the obligation last asked for, or null when the
	 * layout (or the record's obligation class) decided it.
	 */
	String getIdMsgModificadorObrigatoriedade();

	EnumTipoObrigatoriedadeRegistro getObrigatoriedadeRegistro(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) throws ExcecaoValidacao;

	EnumTipoObrigatoriedadeCampo getObrigatoriedadeCampo(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo);

	/**
	 * Called for every record read; a null modifier means no modifier applies to it.
	 */
	void atualizarObrigatoriedadeRegistro(ModificadorObrigatoriedade modificador, Registro registroLido);
}
