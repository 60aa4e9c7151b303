/*
 * Answers the superclass hooks for the value-based credit base with two lists of register and
 * field pairs, plus the message and total field name, using VL_BC_PIS or VL_BC_COFINS according to
 * getPisCofins(). A100, C100 and C395 always go in the list with possible establishment relation.
 * C190, F120, F130 and F150 always go in the other, and C500, D100, D500 and F100 move as a group
 * according to the credit code suffix.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraVlBcPisTotM105_1002V1 extends RegraApuracaoCreditoValor1002V1Abstrata {

    @Override
    protected List<ParametroCampoValor> getListaRegistroCampoComPossibilidadeDeRelacaoComEstabelecimento() {

        List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

        String campo = "VL_BC_PIS";

        if (getPisCofins().equals(COFINS)) {
            campo = "VL_BC_COFINS";
        }
        referencias.add(new ParametroCampoValor("A100", campo));
        referencias.add(new ParametroCampoValor("C100", campo));
        referencias.add(new ParametroCampoValor("C395", campo));

        // Se não possui código de crédito 06 ou 07, consultar campo de VL; 
        if (!getCodCred().endsWith("06") && !getCodCred().endsWith("07")) {
            // These four are added here only for codes ending in neither 06 nor 07; for example
            // 101 puts them here, while 106 puts them in the other list.
            referencias.add(new ParametroCampoValor("C500", campo));
            referencias.add(new ParametroCampoValor("D100", campo));
            referencias.add(new ParametroCampoValor("D500", campo));
            referencias.add(new ParametroCampoValor("F100", campo));
        }

        return referencias;
    }

    @Override
    protected List<ParametroCampoValor> getListaRegistroCampoSemPossibilidadeDeRelacaoComEstabelecimento() {

        List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

        String campo = "VL_BC_PIS";

        if (getPisCofins().equals(COFINS)) {
            campo = "VL_BC_COFINS";
        }

        // Se possui código de crédito 06 ou 07, consultar campo de VL; 
        if (getCodCred().endsWith("06") || getCodCred().endsWith("07")) {
            referencias.add(new ParametroCampoValor("C500", campo));
            referencias.add(new ParametroCampoValor("D100", campo));
            referencias.add(new ParametroCampoValor("D500", campo));
            referencias.add(new ParametroCampoValor("F100", campo));
        }
        // These four are added for every credit code.
        referencias.add(new ParametroCampoValor("C190", campo));
        referencias.add(new ParametroCampoValor("F120", campo));
        // F130 gets an SQL fragment from CRED_F130_BASE_VL instead of a field name.
        referencias.add(new ParametroCampoValor("F130", getCredF130Base(campo)));
        // F150 uses VL_BC_MEN_EST for both PIS and COFINS.
        referencias.add(new ParametroCampoValor("F150", "VL_BC_MEN_EST"));
        return referencias;
    }
    
    private String getCredF130Base(String campo) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // Renders the template with CAMPO_PC set to the chosen value field.
        return registroDAO.getSql(EnumApuracao.CRED_F130_BASE_VL.name(), Arrays.asList(new ParametroCampoValor("CAMPO_PC", campo)));
    }

    @Override
    protected MensagensValidador getMensagem() {
        return MensagensValidador.MSG_VL_BC_PIS_TOT_M105;
    }

    @Override
    protected String getNomeCampo() {
        // VL_BC_PIS_TOT for PIS, VL_BC_COFINS_TOT for COFINS.
        String campo = "VL_BC_PIS_TOT";

        if (getPisCofins().equals(COFINS)) {
            campo = "VL_BC_COFINS_TOT";
        }
        return campo;
    }
}
