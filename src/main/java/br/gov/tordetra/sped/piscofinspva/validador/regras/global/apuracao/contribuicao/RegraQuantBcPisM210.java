/*
 * Adapts the abstract value-based apuration rule to the quantity base of M210. The checked field
 * is QUANT_BC_PIS or QUANT_BC_COFINS, depending on getPisCofins(), and only contribution codes 03,
 * 53 and 32 are listed. Source values come from six quantity fields in C and D registers plus the
 * F100 base value. An F100 rate-table SQL fragment is produced through the register DAO. The class
 * also names its validator message and returns true from isDemaisCasosIgualZero.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Classe utilizada para contemplar as regras de negócio da
 * <i>APURACAO CONTRIBUICAO</i> para o registro <b>M210</b>.
 *
 */
public class RegraQuantBcPisM210 extends RegraApuracaoContribuicaoValorAbstrata {

    @Override
    protected String getCampo() {
        if (getPisCofins().equals(PIS)) {
            return "QUANT_BC_PIS";
        } else {
            return "QUANT_BC_COFINS";
        }
    }

    /**
     * Fills the F100_ALIQ_TABELA template with NOT set to an empty value and PC set to the current
     * PIS/COFINS marker from getPisCofins().
     */
    @Override
    protected String getF100AliqTabela() {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(new ParametroCampoValor("NOT", ""));
        parametros.add(new ParametroCampoValor("PC", getPisCofins()));
        return persistencia.getRegistroDAO().getSql(EnumApuracao.F100_ALIQ_TABELA.name(), parametros);
    }

    @Override
    protected Set<String> getListaCodCont() {
        Set<String> codCont = new HashSet<String>(Arrays.asList(
                "03",
                "53",
                "32"
        ));
        return codCont;
    }

    /**
     * codCont is ignored, so all codes share the same seven pairs. Each field name is a prefix
     * plus the getPisCofins() value: QUANT_BC_ for all registers except F100, which uses VL_BC_.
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
        referencias.add(new ParametroCampoValor("F100", "VL_BC_" + getPisCofins()));
        return referencias;
    }

    @Override
    protected MensagensValidador getMensagem() {
        return MensagensValidador.MSG_QUANT_BC_PIS_M210;
    }

    @Override
    protected boolean isDemaisCasosIgualZero() {
        return true;
    }

}
