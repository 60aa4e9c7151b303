/*
 * Narrows the inherited 4006V1 rule by overriding two of its hooks. getListaRegistroCampo says
 * which register and value field to check for a contribution code. getRegistro turns each of those
 * register ids into the id whose rows are actually read. Codes 04 and 54 look only at F200, and
 * every other code looks at twenty registers. getRegistro reads the inherited pisCofins field for
 * registers that have separate PIS and COFINS children, so that field must be non-null before the
 * call.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraContribuicaoNaoDeveExistir4007V1 extends RegraContribuicaoNaoDeveExistir4006V1 {

    /**
     * Returns a new list on each call. codCont must not be null, since equals is called on it. Any
     * code other than 04 or 54, including unknown ones, falls into the long branch.
     */
    @Override
    protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {

        List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

        if (codCont.equals("04") || codCont.equals("54")) {
            referencias.add(new ParametroCampoValor("F200", "VL_TOT_REC"));
        } else {
            // Value fields differ by register: VL_ITEM for most, VL_DOC for D300, VL_BRT for D350,
            // VL_OPER for F100 and C175, VL_REC_CAIXA for F500 and F510, VL_REC_COMP for F550 and
            // F560, and VL_REC_FIN for I100.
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
            referencias.add(new ParametroCampoValor("C175", "VL_OPER"));
            referencias.add(new ParametroCampoValor("C870", "VL_ITEM"));
            referencias.add(new ParametroCampoValor("C880", "VL_ITEM"));
        }

        return referencias;
    }

    /**
     * A100 and C100 map to A170 and C170. C180, C380, C405, C490, C600, D200 and D600 map to a
     * child ending in 1 when pisCofins equals PIS and in 5 otherwise; for example, C180 gives C181
     * or C185. Every other listed id maps to itself.
     */
    @Override
    protected String getRegistro(String reg) {

        if (reg.equals("A100")) {
            return "A170";
        } else if (reg.equals("C100")) {
            return "C170";
        } else if (reg.equals("C180")) {
            return pisCofins.equals(PIS) ? "C181" : "C185";
        } else if (reg.equals("C380")) {
            return pisCofins.equals(PIS) ? "C381" : "C385";
        } else if (reg.equals("C405")) {
            return pisCofins.equals(PIS) ? "C481" : "C485";
        } else if (reg.equals("C490")) {
            return pisCofins.equals(PIS) ? "C491" : "C495";
        } else if (reg.equals("C600")) {
            return pisCofins.equals(PIS) ? "C601" : "C605";
        } else if (reg.equals("D200")) {
            return pisCofins.equals(PIS) ? "D201" : "D205";
        } else if (reg.equals("D300")) {
            return "D300";
        } else if (reg.equals("D350")) {
            return "D350";
        } else if (reg.equals("D600")) {
            return pisCofins.equals(PIS) ? "D601" : "D605";
        } else if (reg.equals("F100")) {
            return "F100";
        } else if (reg.equals("F200")) {
            return "F200";
        } else if (reg.equals("F200")) {
            return "F200";
        } else if (reg.equals("F500")) {
            return "F500";
        } else if (reg.equals("F510")) {
            return "F510";
        } else if (reg.equals("F550")) {
            return "F550";
        } else if (reg.equals("F560")) {
            return "F560";
        } else if (reg.equals("I100")) {
            return "I100";
        } else if (reg.equals("C175")) {
            return "C175";
        } else if (reg.equals("C870")) {
            return "C870";
        } else if (reg.equals("C880")) {
            return "C880";
        }
        // Ids without a branch, such as A170, return null.
        return null;
    }

}
