/*
 * Extends the 1003V1 cooperative rule, keeping its excluded codes, and adds F500 and F550 to the
 * registers read for every code other than 04 and 54. The field is still VL_BC_PIS or
 * VL_BC_COFINS, chosen by getPisCofins().
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraVlBcContAntExCoop3001V1 extends RegraVlBcContAntExCoop1003V1 {

    /**
     * Builds a new list on each call. codCont must be non-null, since equals is called on it.
     */
    @Override
    protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
        List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

        String campo = "VL_BC_PIS";

        if(getPisCofins().equals(COFINS)) campo = "VL_BC_COFINS";

        // Codes 04 and 54 read only F200. Any other code, for example 31, gets fourteen pairs: the
        // twelve of the parent class followed by F500 and F550.
        if (codCont.equals("04") || codCont.equals("54")) {
            referencias.add(new ParametroCampoValor("F200", campo));
        } else {
            referencias.add(new ParametroCampoValor("A100", campo));
            referencias.add(new ParametroCampoValor("C100", campo));
            referencias.add(new ParametroCampoValor("C180", campo));
            referencias.add(new ParametroCampoValor("C380", campo));
            referencias.add(new ParametroCampoValor("C405", campo));
            referencias.add(new ParametroCampoValor("C490", campo));
            referencias.add(new ParametroCampoValor("C600", campo));
            referencias.add(new ParametroCampoValor("D200", campo));
            referencias.add(new ParametroCampoValor("D300", campo));
            referencias.add(new ParametroCampoValor("D350", campo));
            referencias.add(new ParametroCampoValor("D600", campo));
            referencias.add(new ParametroCampoValor("F100", campo));
            referencias.add(new ParametroCampoValor("F500", campo));
            referencias.add(new ParametroCampoValor("F550", campo));
        }
        return referencias;
    }
}
