/*
 * Builds an obligation override for one record type, chosen by the subclass through getIdRegistro,
 * that marks most of its fields and every descendant record as NAO_DEVE_EXISTIR. The constructor
 * fills both maps once from the descriptor. regraSeAplica reads COD_SIT from each record checked
 * and accepts only "02", "04" or "05". getModificadorObrigatoriedade then packages the maps with
 * the cancelled-note message id. The constructor calls getIdRegistro while the subclass is not yet
 * built, so implementations must return a constant and must not read subclass fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Regra para alterar as obrigatoriedades do
 * descritor de escrituração abstraindo o necessário 
 * para ser possível reutilizar o código.
 */
public abstract class RegraNotaFiscalCanceladaAbstrata extends
		RegraModificadoraObrigatoriedade {
	/**
	 * Maps the id of every record below the target record, at any depth, to NAO_DEVE_EXISTIR;
	 * filled by the constructor and read by getModificadorObrigatoriedade.
	 */
	private HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	/**
	 * Maps each field id of the target record to NAO_DEVE_EXISTIR; fields exempted in
	 * defineObrigatoriedadeCampos have no entry at all.
	 */
	private HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
	

	/**
	 * Static, so one message id is shared by every subclass.
	 */
	private static String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA.name();
	/**
	 * Holds the COD_SIT of the last record passed to regraSeAplica and is overwritten on each
	 * call.
	 */
	private String codSit;

	/**
	 * Lógica da regra.
	 */
	@Override
	public boolean regraSeAplica(Registro registro) {
		// parse must run first, because the test below reads the codSit it sets.
		parse(registro);
		// Exact string comparison: "02" gives true, while "2" or "00" gives false.
		if (!codSit.equals("02") && !codSit.equals("04") && !codSit.equals("05")) {
			return false;
		}
		return true;
	}

	protected abstract String getIdRegistro();

	public RegraNotaFiscalCanceladaAbstrata(DescritorEscrituracao descritor) {

                //selecionar registro descritor
		MetadadosRegistro registro = descritor. getMetadadosRegistro(getIdRegistro());

		//redefinir obrigatoriedade do registro e dos filhos recursivamente

		defineObrigatoriedadeCampos(obrigatoriedadeCampos, registro);
		// Fields and child records go into separate maps, so the order of these two calls does not
		// matter.
		defineObrigatoriedadeFilhos(obrigatoriedadeFilhos, registro.getMetadadosRegistros());
                
	}

	private static void defineObrigatoriedadeCampos(
			HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos,
			MetadadosRegistro registro) {
		List<MetadadosCampo> listaCampos = registro.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			// Every field is marked first, and the exemptions are then removed. An exempt field
			// ends up with no entry in the override rather than with another value.
			obrigatoriedadeCampos.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		// tratando exceções que não devem ser alteradas
		obrigatoriedadeCampos.remove("REG");
		obrigatoriedadeCampos.remove("IND_OPER");
		obrigatoriedadeCampos.remove("COD_MOD");
		obrigatoriedadeCampos.remove("COD_SIT");
		// manter as chaves setadas como obrigatórias
		List<String> camposChaves = Arrays.asList(registro.getChave());
		for (String campoChave : camposChaves) {
			// Key fields are dropped so the record can still be identified.
			obrigatoriedadeCampos.remove(campoChave);
		}

		// COD_PART não deve existir, mesmo sendo chave
		obrigatoriedadeCampos.remove("COD_PART");
		// Re-added after the key loop, so COD_PART is forbidden even when it is a key field.
		// Moving this line above the loop would let the key removal undo it. The entry is added
		// even if the record has no COD_PART field.
		obrigatoriedadeCampos.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	}

	private static void defineObrigatoriedadeFilhos(
			HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos,
			List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			// Depth-first recursion. A record id that appears at several depths still maps to a
			// single entry.
			obrigatoriedadeFilhos.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhos(obrigatoriedadeFilhos, registroAtual.getMetadadosRegistros());
		}
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		// A new modifier is built on each call, handing over this instance's maps, which the
		// constructor has already filled.
		return new ModificadorObrigatoriedade(getIdRegistro(),
				obrigatoriedadeFilhos, obrigatoriedadeCampos, idMensagemErro);
	}

	/**
	 * Extrai o COD_SIT do registro.
	 * 
	 * @param registro
	 */
	private void parse(Registro registro) {
		// Stores the raw value so that regraSeAplica can compare it.
		codSit = registro.getCampo("COD_SIT").getValor();
	}
}
