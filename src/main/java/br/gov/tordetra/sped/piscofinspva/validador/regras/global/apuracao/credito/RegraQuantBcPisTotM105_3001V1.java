/*
 * Builds the quantity-based credit base lists on the 3001V1 abstract base and sets its calculation
 * instance through obtemApuracaoCredito. PIS or COFINS field names come from getPisCofins(). C100
 * always goes in the list with possible establishment relation, and C190 and F130 always go in the
 * list without it. F100 moves between the two depending on whether the credit code ends in 06 or
 * 07, and F100 and F130 hold DAO-rendered SQL rather than bare field names.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraQuantBcPisTotM105_3001V1 extends RegraApuracaoCreditoValor3001V1Abstrata {

    @Override
    protected void obtemApuracaoCredito() {
        // Assigns the instance returned by ApuracaoCredito3001V1.getInstance() to the inherited
        // field; the 7003V1 rule overrides this to swap it.
        apuracaoCredito = ApuracaoCredito3001V1.getInstance();
    }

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
            // Codes ending in neither 06 nor 07, say 101, put F100 here; codes such as 107 leave
            // it to the list without establishment relation.
            campo = "VL_BC_PIS";

            if (getPisCofins().equals(COFINS)) {
                campo = "VL_BC_COFINS";
            }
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
        // F130 is always present, its value built by getCredF130Base from the PIS or COFINS value
        // field.
        referencias.add(new ParametroCampoValor("F130", getCredF130Base(campoF130)));

        // Se possui código de crédito 06 ou 07, consultar campo de VL na F100; 
        if (getCodCred().endsWith("06") || getCodCred().endsWith("07")) {
            // Mirror of the check in the other list, so each code sends F100 to exactly one list.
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
        // Fills CAMPO_PC into the CRED_F130_BASE_QUANT template and returns the SQL text.
        return registroDAO.getSql(EnumApuracao.CRED_F130_BASE_QUANT.name(), Arrays.asList(new ParametroCampoValor("CAMPO_PC", campo)));
    }
    
    private String getCredF100Base(String campo) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();

        parametrosRegistro.add(new ParametroCampoValor("PC", getPisCofins()));
        // Order matters: this call sees only PC, and the list is then reused and extended so the
        // final template gets PC, the rendered aliquot fragment and CAMPO_PC.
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
        String campo = "QUANT_BC_PIS_TOT";

        if (getPisCofins().equals(COFINS)) {
            campo = "QUANT_BC_COFINS_TOT";
        }
        return campo;
    }
}
