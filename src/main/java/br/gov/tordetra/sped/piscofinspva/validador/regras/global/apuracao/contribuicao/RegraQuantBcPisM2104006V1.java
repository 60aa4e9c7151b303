/*
 * Extends the 1003V1 quantity rule with a ten-register source list, which is the 3001V1 set plus
 * C175. It also has its own getRegistro, which maps each listed register to the register whose
 * rows hold the values. getRegistro uses the inherited pisCofins field for the registers that
 * split into PIS and COFINS children.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public class RegraQuantBcPisM2104006V1 extends RegraQuantBcPisM2101003V1 {

    /**
     * Ignores codCont and builds a new list on each call. C175, the addition, takes its quantity
     * from the same QUANT_BC_ prefix as the other quantity registers.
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
        referencias.add(new ParametroCampoValor("C175", "QUANT_BC_" + getPisCofins()));

        return referencias;
    }

    /**
     * A100 and C100 go to A170 and C170. C180, C380, C405, C490, C600, D200 and D600 go to a child
     * ending in 1 when pisCofins equals PIS and in 5 otherwise; for example, D200 gives D201 or
     * D205. The remaining listed ids return themselves.
     */
    @Override
    protected String getRegistro(String reg) {
        if(reg.equals("A100")) 		return "A170";
        else if(reg.equals("C100")) 	return "C170";
        else if(reg.equals("C180")) 	return pisCofins.equals(PIS) ? "C181" : "C185";
        else if(reg.equals("C380")) 	return pisCofins.equals(PIS) ? "C381" : "C385";
        else if(reg.equals("C405")) 	return pisCofins.equals(PIS) ? "C481" : "C485";
        else if(reg.equals("C490")) 	return pisCofins.equals(PIS) ? "C491" : "C495";
        else if(reg.equals("C600")) 	return pisCofins.equals(PIS) ? "C601" : "C605";
        else if(reg.equals("D200")) 	return pisCofins.equals(PIS) ? "D201" : "D205";
        else if(reg.equals("D300")) 	return "D300";
        else if(reg.equals("D350")) 	return "D350";
        else if(reg.equals("D600")) 	return pisCofins.equals(PIS) ? "D601" : "D605";
        else if(reg.equals("F100")) 	return "F100";
        else if(reg.equals("F200")) 	return "F200";
        else if(reg.equals("F200")) 	return "F200";
        else if(reg.equals("F500")) 	return "F500";
        else if(reg.equals("F510")) 	return "F510";
        else if(reg.equals("F550")) 	return "F550";
        else if(reg.equals("F560")) 	return "F560";
        else if(reg.equals("C175")) 	return "C175";

        // Any other id returns null. This includes I100 and C880, which the contribution 4007V1
        // mapping does handle.
        return null;
    }
}
