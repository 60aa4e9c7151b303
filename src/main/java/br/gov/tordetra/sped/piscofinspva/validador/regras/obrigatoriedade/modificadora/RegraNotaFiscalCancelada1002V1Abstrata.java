/*
 * Switches off most of a record's fields and every record below it when that record's COD_SIT is
 * "02", "03", "04" or "05", for a record type chosen by the subclass. The constructor gets the
 * record id from getIdRegistro and fills two per-instance maps. One maps each field id, minus a
 * set of identifying fields, to NAO_DEVE_EXISTIR, and the other maps each descendant record id to
 * NAO_DEVE_EXISTIR. regraSeAplica stores COD_SIT from the current record and tests it.
 * getModificadorObrigatoriedade packages the maps, record id and message id for the base class to
 * pass to the obligation manager.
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

public abstract class RegraNotaFiscalCancelada1002V1Abstrata extends RegraModificadoraObrigatoriedade {
    private HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos;
    private HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos;
    private static String idMensagemErro = MensagensValidador.MSG_NOTA_FISCAL_CANCELADA.name();
    private String codSit;

    public RegraNotaFiscalCancelada1002V1Abstrata(DescritorEscrituracao descritor) {
        this.obrigatoriedadeFilhos = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
        this.obrigatoriedadeCampos = new HashMap<String, EnumTipoObrigatoriedadeCampo>();
        MetadadosRegistro registro = descritor.getMetadadosRegistro(getIdRegistro());
        defineObrigatoriedadeCampos(obrigatoriedadeCampos, registro);
        defineObrigatoriedadeFilhos(obrigatoriedadeFilhos, registro.getMetadadosRegistros());
    }

    /**
     * This is called from this class's constructor, before subclass fields are initialized, so
     * implementations should return a constant rather than read their own fields.
     */
    protected abstract String getIdRegistro();

    private static void defineObrigatoriedadeCampos(HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos,
            MetadadosRegistro registro) {
        List<MetadadosCampo> listaCampos = registro.getCampos();
        for (MetadadosCampo elementoCampo : listaCampos) {
            obrigatoriedadeCampos.put(elementoCampo.getId(), EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
        }
        // Ids removed here, and the record's metadata key fields removed below, are absent from
        // the map, so those fields keep their normal obligation. Removing an id the record lacks
        // has no effect.
        obrigatoriedadeCampos.remove("REG");
        obrigatoriedadeCampos.remove("IND_OPER");
        obrigatoriedadeCampos.remove("COD_MOD");
        obrigatoriedadeCampos.remove("COD_SIT");
        obrigatoriedadeCampos.remove("CHV_NFE");
        obrigatoriedadeCampos.remove("CHV_CTE");
        obrigatoriedadeCampos.remove("CHV_CFE");
        List<String> camposChaves = Arrays.asList(registro.getChave());
        for (String campoChave : camposChaves) {
            obrigatoriedadeCampos.remove(campoChave);
        }
        // Whatever happened above, COD_PART ends up mapped to NAO_DEVE_EXISTIR, even when it is a
        // key field or not among the record's fields at all.
        obrigatoriedadeCampos.remove("COD_PART");
        obrigatoriedadeCampos.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
    }

    private static void defineObrigatoriedadeFilhos(HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhos,
            List<MetadadosRegistro> registrosFilhos) {
        for (MetadadosRegistro registroAtual : registrosFilhos) {
            obrigatoriedadeFilhos.put(registroAtual.getId(), EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
            defineObrigatoriedadeFilhos(obrigatoriedadeFilhos, registroAtual.getMetadadosRegistros());
        }
    }

    @Override
    public boolean regraSeAplica(Registro registro) {
        parse(registro);
        // The match is on the exact strings "02" to "05". For example, "00", "06" or "2" gives
        // false.
        if (codSit.equals("02") || codSit.equals("03")
                || codSit.equals("04")
                || codSit.equals("05")) {
            return true;
        }
        return false;
    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        return new ModificadorObrigatoriedade(getIdRegistro(), obrigatoriedadeFilhos, obrigatoriedadeCampos, idMensagemErro);
    }

    private void parse(Registro registro) {
        this.codSit = registro.getCampo("COD_SIT").getValor();
    }
}
