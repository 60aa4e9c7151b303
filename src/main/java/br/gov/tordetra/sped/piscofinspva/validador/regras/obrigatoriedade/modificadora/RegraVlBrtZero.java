/*
 * Forbids every record beneath C405 when its VL_BRT holds a value equal to zero. The constructor
 * walks the C405 metadata subtree into a static map of NAO_DEVE_EXISTIR entries. The field map
 * stays empty, so no field requirement changes. Each construction replaces both static maps, which
 * all instances share.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class RegraVlBrtZero extends RegraModificadoraObrigatoriedade {

	private String vlBrt;
	
	private String getIdRegistro() {
		return "C405";
	}

	private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos;
	private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos;
	private static String idMensagemErro = MensagensValidador.MSG_VL_BRT_ZERO.name();
	
	@Inject
	public RegraVlBrtZero(DescritorEscrituracao descritor){
		obrigatoriedadeFilhos = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
		obrigatoriedadeCampos = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
		
		// Only the child records are read from this metadata; the fields are never touched.
		MetadadosRegistro registro = descritor.getMetadadosRegistro(getIdRegistro());
		
		//Define o conjunto de registro filho
		defineObrigatoriedadeFilhos(registro.getMetadadosRegistros());
	}

	/**
	 * Recurses, so grandchildren and deeper records are forbidden too.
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
		//Verifica se não é vazio (ou nulo) e zero
		if (!(Campo.verificaVazio(vlBrt)) && (Campo.converte2BigDecimal(vlBrt).compareTo(BigDecimal.ZERO) == 0)){
			return true;
		}
		return false;
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
		return new ModificadorObrigatoriedade(getIdRegistro(), obrigatoriedadeFilhos, obrigatoriedadeCampos, idMensagemErro);
	}

	private void parse(Registro registro) {
		// vlBrt is overwritten on each call, so it reflects only the record most recently checked.
		vlBrt = registro.getCampo("VL_BRT").getValor();
	}
}
