/*
 * Builds the value-based credit base lists on the 3001V1 abstract base, with the calculation
 * instance set by obtemApuracaoCredito. Field names follow getPisCofins(). A100, C100 and C395
 * always sit in the list with possible establishment relation, and C190, F120, F130 and F150
 * always sit in the list without it. C500, D100, D500 and F100 move together according to the
 * credit code suffix, and F100 and F130 are given DAO-rendered SQL built from the value field
 * instead of the field itself.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegraVlBcPisTotM105_3001V1 extends RegraApuracaoCreditoValor3001V1Abstrata {

    @Override
    protected void obtemApuracaoCredito() {
        // Installs the instance returned by ApuracaoCredito3001V1.getInstance() in the inherited
        // field.
        apuracaoCredito = ApuracaoCredito3001V1.getInstance();
    }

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
            // Codes ending in neither 06 nor 07 add the group here; 107, for example, sends it to
            // the list without establishment relation instead.
            referencias.add(new ParametroCampoValor("C500", campo));
            referencias.add(new ParametroCampoValor("D100", campo));
            referencias.add(new ParametroCampoValor("D500", campo));
            // F100 takes the expression from getCredF100Base rather than the raw field.
            referencias.add(new ParametroCampoValor("F100", getCredF100Base(campo)));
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
            // Mirror of the suffix check in the other list, so each code places the group in
            // exactly one list.
            referencias.add(new ParametroCampoValor("C500", campo));
            referencias.add(new ParametroCampoValor("D100", campo));
            referencias.add(new ParametroCampoValor("D500", campo));
            referencias.add(new ParametroCampoValor("F100", getCredF100Base(campo)));
        }
        referencias.add(new ParametroCampoValor("C190", campo));
        referencias.add(new ParametroCampoValor("F120", campo));
        referencias.add(new ParametroCampoValor("F130", getCredF130Base(campo)));
        // F150 reads VL_BC_MEN_EST whatever the tax.
        referencias.add(new ParametroCampoValor("F150", "VL_BC_MEN_EST"));
        return referencias;
    }
    
    private String getCredF130Base(String campo) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        // Renders CRED_F130_BASE_VL with CAMPO_PC set to the value field.
        return registroDAO.getSql(EnumApuracao.CRED_F130_BASE_VL.name(), Arrays.asList(new ParametroCampoValor("CAMPO_PC", campo)));
    }
    
    private String getCredF100Base(String campo) {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<ParametroCampoValor> parametrosRegistro = new ArrayList<ParametroCampoValor>();

        parametrosRegistro.add(new ParametroCampoValor("PC", getPisCofins()));
        // Rendered with only PC; the same list is then extended, so CRED_F100_BASE_VL receives PC,
        // this aliquot fragment and CAMPO_PC.
        String valor = registroDAO.getSql(EnumApuracao.ALIQ_QUANT_MONO_UNID.name(), parametrosRegistro);

        parametrosRegistro.add(new ParametroCampoValor("ALIQ_QUANT_MONO_UNID", valor));
        parametrosRegistro.add(new ParametroCampoValor("CAMPO_PC", campo));

        return registroDAO.getSql(EnumApuracao.CRED_F100_BASE_VL.name(), parametrosRegistro);
    }

    @Override
    protected MensagensValidador getMensagem() {
        return MensagensValidador.MSG_VL_BC_PIS_TOT_M105;
    }

    @Override
    protected String getNomeCampo() {
        // VL_BC_PIS_TOT for PIS and VL_BC_COFINS_TOT for COFINS.
        String campo = "VL_BC_PIS_TOT";

        if (getPisCofins().equals(COFINS)) {
            campo = "VL_BC_COFINS_TOT";
        }
        return campo;
    }
}
