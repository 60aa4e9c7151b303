/*
 * Extends the 4004 rule with the C175 register. getListaRegistroCampo returns the 4004 list plus
 * C175/VL_OPER for ordinary codes, while "04" and "54" still use F200 alone. getRegistro maps each
 * source register to the register it is read from, and several mappings depend on whether
 * pisCofins currently holds PIS. All other behaviour, including querying, validating and
 * generating, is inherited unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the queries, validation and generation from 4004 and changes only the register lists.
 */
public class RegraCalcularContribuicao4006V1 extends RegraCalcularContribuicao4004V1 {

    @Override
    protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
        List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();
        // Same split as 4004: codes "04" and "54" get only F200, and any other code gets 18 pairs.
        if (!codCont.equals("04") && !codCont.equals("54")) {
            referencias.add(new ParametroCampoValor("A100", "VL_ITEM"));
            referencias.add(new ParametroCampoValor("C100", "VL_ITEM"));
            referencias.add(new ParametroCampoValor("C180", "VL_ITEM"));
            referencias.add(new ParametroCampoValor("C380", "VL_ITEM"));
            referencias.add(new ParametroCampoValor("C405", "VL_ITEM"));
            referencias.add(new ParametroCampoValor("C490", "VL_ITEM"));
            referencias.add(new ParametroCampoValor("C600", "VL_ITEM"));
            referencias.add(new ParametroCampoValor("D200", "VL_ITEM"));
            referencias.add(new ParametroCampoValor("D300", "VL_DOC"));
            referencias.add(new ParametroCampoValor("D350", "VL_BRT"));
            referencias.add(new ParametroCampoValor("D600", "VL_ITEM"));
            referencias.add(new ParametroCampoValor("F100", "VL_OPER"));
            referencias.add(new ParametroCampoValor("F500", "VL_REC_CAIXA"));
            referencias.add(new ParametroCampoValor("F510", "VL_REC_CAIXA"));
            referencias.add(new ParametroCampoValor("F550", "VL_REC_COMP"));
            referencias.add(new ParametroCampoValor("F560", "VL_REC_COMP"));
            referencias.add(new ParametroCampoValor("I100", "VL_REC_FIN"));
            // The one pair added to the 4004 list.
            referencias.add(new ParametroCampoValor("C175", "VL_OPER"));
        } else {
            referencias.add(new ParametroCampoValor("F200", "VL_TOT_REC"));
        }
        return referencias;
    }

    /**
     * Reads the pisCofins field directly, so the result depends on the last setPisCofins call made
     * in executarPesquisa.
     */
    @Override
    protected String getRegistro(String reg) {
        // A100 maps to A170 and C100 to C170. Registers with PIS and COFINS variants pick by
        // pisCofins, so C180 maps to "C181" under PIS and to "C185" otherwise. D300, D350, F100,
        // F200, F5xx, I100 and C175 map to themselves, and unknown ids map to null.
        if (reg.equals("A100"))
            return "A170";
        else if (reg.equals("C100"))
            return "C170";
        else if (reg.equals("C180"))
            return pisCofins.equals(PIS) ? "C181" : "C185";
        else if (reg.equals("C380"))
            return pisCofins.equals(PIS) ? "C381" : "C385";
        else if (reg.equals("C405"))
            return pisCofins.equals(PIS) ? "C481" : "C485";
        else if (reg.equals("C490"))
            return pisCofins.equals(PIS) ? "C491" : "C495";
        else if (reg.equals("C600"))
            return pisCofins.equals(PIS) ? "C601" : "C605";
        else if (reg.equals("D200"))
            return pisCofins.equals(PIS) ? "D201" : "D205";
        else if (reg.equals("D300"))
            return "D300";
        else if (reg.equals("D350"))
            return "D350";
        else if (reg.equals("D600"))
            return pisCofins.equals(PIS) ? "D601" : "D605";
        else if (reg.equals("F100"))
            return "F100";
        else if (reg.equals("F200"))
            return "F200";
        else if (reg.equals("F200"))
            return "F200";
        else if (reg.equals("F500"))
            return "F500";
        else if (reg.equals("F510"))
            return "F510";
        else if (reg.equals("F550"))
            return "F550";
        else if (reg.equals("F560"))
            return "F560";
        else if (reg.equals("I100"))
            return "I100";
        else if (reg.equals("C175"))
            return "C175";
        else
            return null;
    }

}
