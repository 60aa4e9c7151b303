/*
 * Forbids the fields of record A100, and every record beneath it, when COD_SIT is "02", reporting
 * MSG_NOTA_FISCAL_SERVICO_CANCELADA_3001_V3. The constructor reads the A100 metadata and fills two
 * static maps with NAO_DEVE_EXISTIR. One map covers every field except REG, COD_SIT, IND_OPER and
 * the key fields; the other covers every descendant record. Because the maps are static and each
 * construction replaces them, all instances return the maps from the most recent construction.
 * regraSeAplica stores COD_SIT in an instance field and tests it. getModificadorObrigatoriedade
 * wraps the maps, A100 and the message id.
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

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.List;

public class RegraNotaFiscalServicoCancelada3001V3 extends RegraModificadoraObrigatoriedade {

	private String codSit;
	
	private String getIdRegistro() {
		return "A100";
	}

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos;
	private static String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_SERVICO_CANCELADA_3001_V3.name();
	
	@Inject
	public RegraNotaFiscalServicoCancelada3001V3(DescritorEscrituracao descritor){
		// Fresh maps are needed first because the static helpers fill these fields directly.
		obrigatoriedadeFilhos = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeCampos = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		MetadadosRegistro registro = descritor.getMetadadosRegistro(getIdRegistro());
		
		defineObrigatoriedadeCampos(registro);
		defineObrigatoriedadeFilhos(registro.getMetadadosRegistros());
	}
	
	private static void defineObrigatoriedadeCampos(MetadadosRegistro registro) {
		List<MetadadosCampo> listaCampos = registro.getCampos();
		for (MetadadosCampo elementoCampo : listaCampos) {
			// COD_PART gets no special case here. It stays forbidden unless it is a key field; for
			// example, a key of {COD_PART} leaves it unrestricted.
			obrigatoriedadeCampos.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
		}
		
		//Seta os campos com o status de aceito vindo
		obrigatoriedadeCampos.remove("REG");
		obrigatoriedadeCampos.remove("COD_SIT");
		obrigatoriedadeCampos.remove("IND_OPER");
		
		//Define o conjunto de campo chave
		String[] listaChave = registro.getChave();
		for (String chave : listaChave) {
			obrigatoriedadeCampos.remove(chave);
		}
	}
	
	/**
	 * Walks the full subtree depth-first, so grandchildren and deeper records are marked too.
	 */
	private static void defineObrigatoriedadeFilhos(List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			obrigatoriedadeFilhos.put(registroAtual.getId(),
					EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
			defineObrigatoriedadeFilhos(registroAtual.getMetadadosRegistros());
		}
	}
	
	@Override
	public boolean regraSeAplica(Registro registro) {
		parse(registro);
		// This is an exact text match, so "2" or " 02" does not trigger the rule.
		if (codSit.equals("02")){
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
