/*
 * Marks every record beneath D100 as not allowed to exist when a D100 record has COD_MOD "57" and
 * IND_EMIT "0". The constructor looks up D100 in the descriptor and builds a map from each
 * descendant record id to NAO_DEVE_EXISTIR. regraSeAplica reads the two fields of the current
 * record into instance fields and tests them. getModificadorObrigatoriedade then wraps the maps,
 * the D100 id and the message id into a new modifier, which the base class hands to the obligation
 * manager.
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

public class RegraCTeEmitida extends RegraModificadoraObrigatoriedade {
    private String codMod;
    private String indEmit;
    private String idMensagemErro = MensagensValidador.MSG_CTE_EMITIDA.name();
    /**
     * These maps are static, so every instance shares them and each constructor call replaces
     * them. The field map is never filled here, so the modifier carries no field obligations.
     */
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos;
	
	private String getIdRegistro() {
		return "D100";
	}

    @Inject
    public RegraCTeEmitida(DescritorEscrituracao descritor) {
        obrigatoriedadeFilhos = new HashMap<>();
        obrigatoriedadeCampos = new HashMap<>();
        MetadadosRegistro registro = descritor.getMetadadosRegistro(getIdRegistro());
        defineObrigatoriedadeFilhos(registro.getMetadadosRegistros());
    }

    /**
     * Recurses through the whole child tree, so grandchildren and deeper descendants of D100 are
     * mapped too, each to NAO_DEVE_EXISTIR.
     */
    private static void defineObrigatoriedadeFilhos(List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhos.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhos(registroAtual.getMetadadosRegistros());
        }
    }

	@Override
	public boolean regraSeAplica(Registro registro) {
		// parse must run first. codMod and indEmit keep the last record's values, and either may be
		// null.
		parse(registro);
		// Example: COD_MOD "57" with IND_EMIT "0" applies, but "57" with "1", or "55" with "0",
		// does not.
		if ("57".equals(codMod)){
			if ("0".equals(indEmit)){
				return true;
			}
			
		}
		return false;
	}

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        return new ModificadorObrigatoriedade(getIdRegistro(), obrigatoriedadeFilhos, obrigatoriedadeCampos, idMensagemErro);
    }
    
	private void parse(Registro registro) {
	    indEmit = registro.getCampo("IND_EMIT").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
	}
}
