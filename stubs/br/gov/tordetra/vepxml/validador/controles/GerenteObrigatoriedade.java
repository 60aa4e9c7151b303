// Stand-in for the outside framework (not available): the record and field obligations of the layout as changed by the modifiers in force.
package br.gov.tordetra.vepxml.validador.controles;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A modifier stays in force from the record that set it until a record of the same or a higher
 * level is read (that is, over the record's own fields and its descendants). Later modifiers take
 * precedence. The message id is that of the modifier that decided the obligation last asked for,
 * so a check that finds a fault right after asking reports the modifier's text only when the
 * modifier changed that obligation.
 */
public class GerenteObrigatoriedade implements IGerenteObrigatoriedade {

	@Inject
	protected FabricaObjetosVep fabricaObjetos;

	private final List<ModificadorObrigatoriedade> modificadores = new ArrayList<ModificadorObrigatoriedade>();

	/** Level of the record that set each modifier, same index. */
	private final List<Integer> niveis = new ArrayList<Integer>();

	private Registro ultimoRegistro;

	/** The modifier that decided the obligation last asked for; null when the layout did. */
	private ModificadorObrigatoriedade modificadorDecisivo;

	public String getIdMsgModificadorObrigatoriedade() {
		return modificadorDecisivo == null ? null : modificadorDecisivo.getIdMensagemErro();
	}

	/**
	 * A FACULTATIVO_COM_CLASSE obligation, of the layout or of a modifier, is decided by the
	 * record's IObrigatoriedade class.
	 */
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedadeRegistro(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) throws ExcecaoValidacao {
		modificadorDecisivo = null;
		EnumTipoObrigatoriedadeRegistro tipo = metadadosRegistroEsperado.getTipoObrigatoriedade();
		for (int i = modificadores.size() - 1; i >= 0; i--) {
			Map<String, EnumTipoObrigatoriedadeRegistro> filhos = modificadores.get(i).getObrigatoriedadeFilhos();
			if (filhos != null && filhos.containsKey(metadadosRegistroEsperado.getId())) {
				modificadorDecisivo = modificadores.get(i);
				tipo = filhos.get(metadadosRegistroEsperado.getId());
				break;
			}
		}
		if (tipo == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE) {
			modificadorDecisivo = null;
			IObrigatoriedade obrigatoriedade = (IObrigatoriedade) fabricaObjetos.getInstancia(metadadosRegistroEsperado.getMetadadoObrigatoriedade());
			return obrigatoriedade.getObrigatoriedade(registroLido, metadadosRegistroEsperado, parametros);
		}
		return tipo;
	}

	public EnumTipoObrigatoriedadeCampo getObrigatoriedadeCampo(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		modificadorDecisivo = null;
		for (int i = modificadores.size() - 1; i >= 0; i--) {
			ModificadorObrigatoriedade modificador = modificadores.get(i);
			Map<String, EnumTipoObrigatoriedadeCampo> campos = modificador.getObrigatoriedadeCampos();
			if (metadadosRegistro.getId().equals(modificador.getIdRegistro()) && campos != null && campos.containsKey(metadadosCampo.getId())) {
				modificadorDecisivo = modificador;
				return campos.get(metadadosCampo.getId());
			}
		}
		return metadadosCampo.getObrigatoriedade();
	}

	public void atualizarObrigatoriedadeRegistro(ModificadorObrigatoriedade modificador, Registro registroLido) {
		int nivel = registroLido.getMetadadosRegistro().getNivel();
		// Several modifiers may be attached to one record: only its first call ends the older ones.
		if (registroLido != ultimoRegistro) {
			ultimoRegistro = registroLido;
			while (!niveis.isEmpty() && niveis.get(niveis.size() - 1) >= nivel) {
				niveis.remove(niveis.size() - 1);
				modificadores.remove(modificadores.size() - 1);
			}
		}
		if (modificador != null) {
			modificadores.add(modificador);
			niveis.add(nivel);
		}
	}
}
