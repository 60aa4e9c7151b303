/*
 * Relaxes obligations on one record type, chosen by the subclass through getIdRegistro, when the
 * note has COD_SIT "06". The constructor fills both maps once: every non-key, non-exempt field and
 * every descendant record becomes FACULTATIVO. regraSeAplica reads COD_SIT through parse on each
 * call. getModificadorObrigatoriedade packages the maps with the complementary-note message id.
 * Because the constructor calls getIdRegistro before the subclass is built, implementations must
 * return a constant.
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
 * Regra para 'relaxar' as obrigatoriedades do
 * descritor de escrituração abstraindo o necessário 
 * para ser possível reutilizar o código.
 */
public abstract class RegraNotaFiscalComplementarAbstrata extends RegraModificadoraObrigatoriedade {
    private String codSit;	
    /**
     * An instance field here, unlike the static message id in the cancelled-note rule.
     */
    private String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR.name();
    private HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
    private HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

    /**
     * Lógica da regra.
     */
    @Override
    public boolean regraSeAplica(Registro registro) {
            // Sets codSit, which the comparison below depends on.
            parse(registro);

            // verificar se o registro possui COD_SIT 06
            if (codSit.equals("06")) {
                            return true;
            }
            return false;
    }

    protected abstract String getIdRegistro();

    public RegraNotaFiscalComplementarAbstrata(DescritorEscrituracao descritor) {

		//selecionar registro descritor
		MetadadosRegistro registro = descritor.getMetadadosRegistro(getIdRegistro());

		//remover obrigatoriedade do registro e dos filhos recursivamente
		defineObrigatoriedadeCampos(obrigatoriedadeCampos, registro);
		defineObrigatoriedadeFilhos(obrigatoriedadeFilhos, registro.getMetadadosRegistros());

    }

    private static void defineObrigatoriedadeCampos(HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos, MetadadosRegistro registro) {
        List<MetadadosCampo> listaCampos = registro.getCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
        	// Every field starts as FACULTATIVO and the exemptions are removed afterwards. For
        	// example, if a record has fields REG, COD_SIT and A, and A is a key, the map ends up
        	// empty.
        	obrigatoriedadeCampos.put(elementoCampo.getId(),
					EnumTipoObrigatoriedadeCampo.FACULTATIVO);
		}

		// manter as chaves setadas como obrigatórias
        List<String> camposChaves = Arrays.asList(registro.getChave());
        for (String campoChave : camposChaves) {
			// Unlike the cancelled-note rule, COD_PART is not added back here, so as a key field
			// it keeps no entry.
			obrigatoriedadeCampos.remove(campoChave);
		}
        
		// tratando exceções que não devem ser alteradas
		obrigatoriedadeCampos.remove("REG");
		obrigatoriedadeCampos.remove("IND_OPER");
		obrigatoriedadeCampos.remove("COD_MOD");
		// Both loops only remove entries, so running the key loop before these fixed exemptions
		// gives the same result.
		obrigatoriedadeCampos.remove("COD_SIT");
	}

	private static void defineObrigatoriedadeFilhos(
			HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos,
			List<MetadadosRegistro> registrosFilhos) {
		for (MetadadosRegistro registroAtual : registrosFilhos) {
			// Recursion marks descendants at every depth as optional. A repeated id keeps a single
			// entry.
			obrigatoriedadeFilhos.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.FACULTATIVO);
			defineObrigatoriedadeFilhos(obrigatoriedadeFilhos, registroAtual.getMetadadosRegistros());
		}
	}

	@Override
	public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
            // Builds a new modifier on each call from the maps that the constructor filled.
            return new ModificadorObrigatoriedade(getIdRegistro(), obrigatoriedadeFilhos, obrigatoriedadeCampos, idMensagemErro);
	}

	/**
	 * Extrai o COD_SIT do registro.
	 * 
	 * @param registro
	 */
	private void parse(Registro registro) {
            // Overwritten on every call, so it always reflects the record currently being checked.
            this.codSit = registro.getCampo("COD_SIT").getValor();
	}
}
