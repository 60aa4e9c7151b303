// Stand-in for the outside framework (not available): new obligations for the descendants and fields of a record just read.
package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;

import java.util.Map;

public class ModificadorObrigatoriedade {

	/** Record just read, e.g. "C405". */
	private final String idRegistro;

	/** Record id of any descendant depth to its new obligation. */
	private final Map<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos;

	/** Field id to its new obligation. */
	private final Map<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos;

	/** Message id reported while the modifier is active. */
	private final String idMensagemErro;

	public ModificadorObrigatoriedade(String idRegistro, Map<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos, Map<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos, String idMensagemErro) {
		this.idRegistro = idRegistro;
		this.obrigatoriedadeFilhos = obrigatoriedadeFilhos;
		this.obrigatoriedadeCampos = obrigatoriedadeCampos;
		this.idMensagemErro = idMensagemErro;
	}

	public String getIdRegistro() {
		return idRegistro;
	}

	public Map<String, EnumTipoObrigatoriedadeRegistro> getObrigatoriedadeFilhos() {
		return obrigatoriedadeFilhos;
	}

	public Map<String, EnumTipoObrigatoriedadeCampo> getObrigatoriedadeCampos() {
		return obrigatoriedadeCampos;
	}

	public String getIdMensagemErro() {
		return idMensagemErro;
	}
}
