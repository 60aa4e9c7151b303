/*
 * Answers the superclass hooks for the quantity-based credit base with two lists of register and
 * field pairs, plus the message and the total field name. Each field name is the COFINS variant
 * when getPisCofins() equals COFINS and the PIS variant otherwise. C100 always sits in the list
 * with possible establishment relation, C190 and F130 always sit in the other, and F100 lands in
 * exactly one of them according to the credit code suffix.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraQuantBcPisTotM105_1002V2 extends RegraApuracaoCreditoValor1002V2Abstrata {

    @Override
    protected List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento() {

        List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

        String campo = "QUANT_BC_PIS";

        if (getPisCofins().equals(COFINS)) {
            campo = "QUANT_BC_COFINS";
        }
        referencias.add(new ParametroCampoValor("C100", campo));

        // Se não possui código de crédito 06 ou 07, consultar campo de VL na F100; 
        if (!getCodCred().endsWith("06") && !getCodCred().endsWith("07")) {
            // F100 joins this list only when the code ends in neither 06 nor 07; the other list
            // takes it in the opposite case, so a code like 101 puts F100 here and 106 puts it
            // there.
            campo = "VL_BC_PIS";

            if (getPisCofins().equals(COFINS)) {
                campo = "VL_BC_COFINS";
            }
            // F100 carries an SQL expression from getCredF100Base, not a raw field name.
            referencias.add(new ParametroCampoValor("F100", getCredF100Base(campo)));
        }

        return referencias;
    }

    @Override
    protected List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento() {

        List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

        String campo = "QUANT_BC_PIS";
        String campoF130 = "VL_BC_PIS";

        if (getPisCofins().equals(COFINS)) {
            campo = "QUANT_BC_COFINS";
            campoF130 = "VL_BC_COFINS";
        }
        referencias.add(new ParametroCampoValor("C190", campo));
        // F130 is added for every credit code, also as a rendered SQL expression.
        referencias.add(new ParametroCampoValor("F130", getCredF130Base(campoF130)));

        // Se possui código de crédito 06 ou 07, consultar campo de VL na F100; 
        if (getCodCred().endsWith("06") || getCodCred().endsWith("07")) {
            campo = "VL_BC_PIS";

            if (getPisCofins().equals(COFINS)) {
                campo = "VL_BC_COFINS";
            }
            referencias.add(new ParametroCampoValor("F100", getCredF100Base(campo)));
        }

        return referencias;
    }
    
    private String getCredF130Base(String campo) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        return registroDAO.getSql(EnumApuracao.CRED_F130_BASE_QUANT.name(), Arrays.asList(new ParametroCampoValor("CAMPO_PC", campo)));
    }
    
    private String getCredF100Base(String campo) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();

        parametrosRegistro.add(new ParametroCampoValor("PC", getPisCofins()));
        // The aliquot fragment is rendered first with only PC in the list; its result is then
        // appended, so the CRED_F100_BASE_QUANT template receives PC, ALIQ_QUANT_MONO_UNID and
        // CAMPO_PC together.
        String valor = registroDAO.getSql(EnumApuracao.ALIQ_QUANT_MONO_UNID.name(), parametrosRegistro);

        parametrosRegistro.add(new ParametroCampoValor("ALIQ_QUANT_MONO_UNID", valor));
        parametrosRegistro.add(new ParametroCampoValor("CAMPO_PC", campo));

        return registroDAO.getSql(EnumApuracao.CRED_F100_BASE_QUANT.name(), parametrosRegistro);
    }

    @Override
    protected MensagensValidador getMensagem() {
        return MensagensValidador.MSG_QUANT_BC_PIS_TOT_M105;
    }

    @Override
    protected String getNomeCampo() {
        // QUANT_BC_PIS_TOT for PIS and QUANT_BC_COFINS_TOT for COFINS.
        String campo = "QUANT_BC_PIS_TOT";

        if (getPisCofins().equals(COFINS)) {
            campo = "QUANT_BC_COFINS_TOT";
        }
        return campo;
    }
}
