/*
 * Keeps the 1003V1 codes and exclusions and widens the source list. F510 and F560 join the
 * quantity registers and are read from QUANT_BC_ plus the getPisCofins() value, while F100 still
 * uses VL_BC_.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraQuantBcPisM2103001V1 extends RegraQuantBcPisM2101003V1 {

    /**
     * codCont is not read, so every contribution code yields the same nine pairs, in a list built
     * anew on each call.
     */
    @Override
    protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {

        List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

        referencias.add(new ParametroCampoValor("C100", "QUANT_BC_" + getPisCofins()));
        referencias.add(new ParametroCampoValor("C180", "QUANT_BC_" + getPisCofins()));
        referencias.add(new ParametroCampoValor("C380", "QUANT_BC_" + getPisCofins()));
        referencias.add(new ParametroCampoValor("C405", "QUANT_BC_" + getPisCofins()));
        referencias.add(new ParametroCampoValor("C490", "QUANT_BC_" + getPisCofins()));
        referencias.add(new ParametroCampoValor("D350", "QUANT_BC_" + getPisCofins()));
        referencias.add(new ParametroCampoValor("F510", "QUANT_BC_" + getPisCofins()));
        referencias.add(new ParametroCampoValor("F560", "QUANT_BC_" + getPisCofins()));
        referencias.add(new ParametroCampoValor("F100", "VL_BC_" + getPisCofins()));

        return referencias;
    }
}
