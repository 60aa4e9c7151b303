package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade.modificadora;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;

/**
 * Regra para alterar a obrigatoriedade do campo COD_ITEM
 * do registro C170 em notas fiscais complementares.
 */
public class RegraNotaFiscalComplementarEspCst extends RegraModificadoraObrigatoriedade {
    private HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos = new HashMap<String,EnumTipoObrigatoriedadeCampo>();

    /**
     * Lógica da regra.
     */
    @Override
    public boolean regraSeAplica(Registro registro) {
        // CST_PIS is checked first, and CST_COFINS only when PIS does not qualify, so either one
        // is enough.
        boolean seAplica = regraSeAplica(registro, "CST_PIS");
        if (!seAplica) {
            seAplica =  regraSeAplica(registro, "CST_COFINS");
        }
        return seAplica;
    }

    @Inject
    public RegraNotaFiscalComplementarEspCst(DescritorEscrituracao descritor) {
        defineObrigatoriedadeCampos(obrigatoriedadeCampos, descritor.getMetadadosRegistro("C170"));
    }

    private static void defineObrigatoriedadeCampos(HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCampos, MetadadosRegistro registro) {
        // Apenas o campo COD_ITEM importa e deve ser obrigatório
        MetadadosCampo campoItem = registro.getMetadadosCampo("COD_ITEM");
        // Only COD_ITEM is overridden. Every other C170 field keeps the descriptor's obligation.
        obrigatoriedadeCampos.put(campoItem.getId(), EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
    }

    /**
     * The children map is empty, so no child record obligation changes. A new modifier is built on
     * each call.
     */
    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
        // Na verdade, não precisa conter nenhum "filho". Apenas alterar obrigatoriedade do campo COD_ITEM no C170
        return new ModificadorObrigatoriedade("C170", new HashMap<String, EnumTipoObrigatoriedadeRegistro>(), obrigatoriedadeCampos, MensagensValidador.MSG_NOTA_FISCAL_COMPLEMENTAR_ESP_CST.name());
    }

    private boolean regraSeAplica(Registro registro, String campoCst) {
        // Extrai o valor do CST informado e verifica se ele está entre 01-09 ou 50-66
        String strCst = registro.getCampo(campoCst).getValor();

        if (Campo.verificaVazio(strCst)) {
            return false;
        } else {
            // Leading zeros parse normally: "05" gives 5, inside 1-9, while "49" falls in neither
            // range.
            int cst = Integer.parseInt(strCst);
            if ((cst >= 1 && cst <= 9) || (cst >= 50 && cst <= 66)) {
                // matches() must cover the whole value, so "06" and "08" qualify and "060" does
                // not. Any exception from the parent lookup makes the rule not apply.
                try {
                    // Busca o registro pai para verificar a situação da nota
                    Registro regC100 = persistencia.getRegistroDAO().selecionarRegistro(registro.getMetadadosRegistro().getMetadadosRegistroPai(), registro.getIdPai());
                    // Nota Fiscal complementar [COD_SIT=06] ou [COD_SIT=08]
                    if (!regC100.getCampo("COD_SIT").getValor().matches("06|08")) {
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    // Não deu certo --> não é nota complementar
                }
            }
        }
        return false;
    }
}
