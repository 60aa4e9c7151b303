/*
 * Adjusts C100 obligations for records whose COD_MOD is "65". The constructor fills both maps once
 * from the descriptor: COD_PART becomes FACULTATIVO, child C175 becomes OBRIGATORIO, C120 and C170
 * become NAO_DEVE_EXISTIR, and every other descendant keeps the obligation the descriptor already
 * gives it. regraSeAplica checks only COD_MOD. getModificadorObrigatoriedade packages the maps for
 * the fixed record "C100".
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

public class RegraNotaFiscalConsumidor extends RegraModificadoraObrigatoriedade {
	private String idMensagemErro = MensagensValidador.MSG_NFE_CONSUMIDOR.name();
	private HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	private HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

	/**
	 * Lógica da regra.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
		// Nota fiscal do consumidor eletrônica utiliza o modelo 65
		String codMod = registro.getCampo("COD_MOD").getValor();
		// Exact match: "65" gives true, while "55" or " 65" gives false.
		return codMod.equals("65");
	}

	@Inject
	public RegraNotaFiscalConsumidor(DescritorEscrituracao descritor) {

		//selecionar registro descritor
		MetadadosRegistro registro = descritor.getMetadadosRegistro("C100");

		//redefinir obrigatoriedade do registro e dos filhos recursivamente
        
        defineObrigatoriedadeCampos(obrigatoriedadeCampos, registro);
        // Only the COD_PART entry is added to the field map, so all other C100 fields are left
        // without an override.
        defineObrigatoriedadeFilhos(obrigatoriedadeFilhos, registro.getMetadadosRegistros());
                
	}

	private static void defineObrigatoriedadeCampos(
			HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos,
			MetadadosRegistro registro) {

		// O participante pode ou não ser informado
		obrigatoriedadeCampos.put(registro.getMetadadosCampo("COD_PART").getId(),
				EnumTipoObrigatoriedadeCampo.FACULTATIVO);
	}

	private static void defineObrigatoriedadeFilhos(
			HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos,
			List<MetadadosRegistro> registrosFilhos) {
		// Because the recursion repeats these tests, an id of C175, C120 or C170 is classified the
		// same way at any depth.
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			// Registro C175 passa a ser obrigatório
			if (registroAtual.getId().equals("C175")) {
				obrigatoriedadeFilhos.put(registroAtual.getId(),
						EnumTipoObrigatoriedadeRegistro.OBRIGATORIO);
			}

			// Registros C120 e C170 não devem existir
			else if (registroAtual.getId().matches("C120|C170")) {
				// matches needs the whole id to match, so "C170" matches but "C1701" does not.
				obrigatoriedadeFilhos.put(registroAtual.getId(),
						EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			}

			// Deixar obrigatoriedade como está
			else {
				// Copying the descriptor's own obligation gives every descendant an explicit
				// entry, so the map covers the whole subtree.
				obrigatoriedadeFilhos.put(registroAtual.getId(),
						registroAtual.getTipoObrigatoriedade());
			}
			// The recursion runs after the current record is classified, so the children of a
			// forbidden C170 are still visited. They get their own entries, copied from the
			// descriptor unless their ids match a case above.
			defineObrigatoriedadeFilhos(obrigatoriedadeFilhos, registroAtual
					.getMetadadosRegistros());
		}
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// The record id is fixed here rather than supplied by a subclass.
		return new ModificadorObrigatoriedade("C100", obrigatoriedadeFilhos,
				obrigatoriedadeCampos, idMensagemErro);
	}
}
