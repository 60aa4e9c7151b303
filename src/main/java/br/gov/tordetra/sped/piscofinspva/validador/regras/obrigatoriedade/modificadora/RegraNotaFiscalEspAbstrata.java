/*
 * Relaxes the requirements of a document record and everything beneath it when its COD_SIT is
 * "08". The constructor reads the record's metadata from the descriptor once and builds two maps.
 * Every field except the key fields, REG, IND_OPER, COD_MOD and COD_SIT becomes FACULTATIVO, and
 * every descendant record becomes FACULTATIVO. For each record, regraSeAplica stores COD_SIT in an
 * instance field and tests it. getModificadorObrigatoriedade hands the prebuilt maps, the record
 * id and the message id to a ModificadorObrigatoriedade.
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

public abstract class RegraNotaFiscalEspAbstrata extends RegraModificadoraObrigatoriedade {
	
	private String codSit;
	
	private String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_ESP.name();
	
	private HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	private HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
	
	/**
	 * Fields left out of the map keep their normal requirement. For example, fields REG, COD_SIT
	 * and VL_DOC with no key yield just {VL_DOC=FACULTATIVO}.
	 */
	private static void defineObrigatoriedadeCampos(HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos, MetadadosRegistro registro){
		List<MetadadosCampo> listaCampos = registro.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			obrigatoriedadeCampos.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}
		
		List<String> camposChaves = Arrays.asList(registro.getChave());
		for (String campoChave : camposChaves) {
			obrigatoriedadeCampos.remove(campoChave);
		}
		
		obrigatoriedadeCampos.remove("REG");
		obrigatoriedadeCampos.remove("IND_OPER");
		obrigatoriedadeCampos.remove("COD_MOD");
		obrigatoriedadeCampos.remove("COD_SIT");
	}
	
	/**
	 * Walks the whole subtree depth-first, not only the direct children. An id seen twice is
	 * simply set to FACULTATIVO again.
	 */
	private static void defineObrigatoriedadeFilhos(HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos,
			List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhos.put(registroAtual.getId(),	EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhos(obrigatoriedadeFilhos, registroAtual.getMetadadosRegistros());
		}
	}
	
	protected abstract String getIdRegistro();
	
	/**
	 * getIdRegistro runs here before any subclass fields are set, so overrides must return a
	 * constant, as the four shown ones do.
	 */
	public RegraNotaFiscalEspAbstrata(DescritorEscrituracao descritor){
		MetadadosRegistro registro = descritor.getMetadadosRegistro(getIdRegistro());
	
		defineObrigatoriedadeCampos(obrigatoriedadeCampos, registro);
		defineObrigatoriedadeFilhos(obrigatoriedadeFilhos, registro.getMetadadosRegistros());
	}
	
	@Override
	public boolean regraSeAplica(Registro registro) {
		parse(registro);
		// This is an exact, case-sensitive text match, so "8" or "08 " does not apply the rule.
		if (codSit.equals("08")){
			return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		return new ModificadorObrigatoriedade(getIdRegistro(), obrigatoriedadeFilhos, obrigatoriedadeCampos, idMensagemErro);
	}

	private void parse(Registro registro) {
		codSit = registro.getCampo("COD_SIT").getValor();
	}

}
