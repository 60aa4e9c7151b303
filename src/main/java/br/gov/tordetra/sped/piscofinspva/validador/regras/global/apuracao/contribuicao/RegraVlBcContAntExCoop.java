/*
 * Adapts the abstract value-based apuration rule to VL_BC_CONT_ANT_EXC_COOP for contribution codes
 * 01, 51, 04, 54, 02, 52, 31 and 32. The PIS or COFINS side comes from the metadata of the
 * register under check. Source values are read from VL_BC_PIS or VL_BC_COFINS: from F200 alone for
 * codes 04 and 54, otherwise from twelve other registers. Cooperative joins are SQL built from
 * register DAO templates keyed by the register id and its parent's id. getJoinReg moves up to the
 * parent register before delegating. An empty string is returned for the F100 rate fragment.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Classe utilizada para contemplar as regras de negócio da
 * <i>APURACAO CONTRIBUICAO</i> para o campo <b>VL_BC_CONT_ANT_EXC_COOP</b>.
 *
 */
public class RegraVlBcContAntExCoop extends RegraApuracaoContribuicaoValorAbstrata {

    @Override
    protected String getCampo() {
        return "VL_BC_CONT_ANT_EXC_COOP";
    }

    @Override
    protected Set<String> getListaCodCont() {
        Set<String> codCont = new HashSet<String>(Arrays.asList(
                "01",
                "51",
                "04",
                "54",
                "02",
                "52",
                "31",
                "32"
        ));

        return codCont;
    }

    /**
     * Ignores the pisCofins field. Only an id equal to M211 gives PIS, and every other id, M611
     * for example, gives COFINS.
     */
    @Override
    protected String getPisCofins(MetadadosRegistro metadadosRegistro) {
        return metadadosRegistro.getId().equals("M211") ? PIS : COFINS;
    }

    /**
     * Reassigns the parameter to the parent register id taken from the descritor metadata. As a
     * result, the inherited join is built for the parent rather than for the register passed in.
     */
    @Override
    protected String getJoinReg(String codCont, String registro) {
        registro = descritor.getMetadadosRegistro(registro).getMetadadosRegistroPai().getId();
        return super.getJoinReg(codCont, registro);
    }

    @Override
    protected boolean demaisNaoPodeSerVazio() { //TODO - VERIFICAR SE NÃO SOMENTE PARA DEMAIS CASOS, MAS TODOS CASOS
        return true;
    }

    //JOIN DAS COOPERATIVAS PARA OS DEMAIS CASOS
    @Override
    protected String getJoinCooperativasDemais(MetadadosRegistro metadadosRegistro) {

        // Sends the register id as REG and its parent's id as REG_PAI to the CONT_JOIN_COOP_DEMAIS
        // template. getId() is called directly on the parent metadata, so the register must have a
        // parent.
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();

        parametrosParciais.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
        parametrosParciais.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));

        return registroDAO.getSql(EnumApuracao.CONT_JOIN_COOP_DEMAIS.name(), parametrosParciais);
    }

    //JOIN DAS COOPERATIVAS
    @Override
    protected String getJoinCooperativas(MetadadosRegistro metadadosRegistro) {

        // Uses the same REG and REG_PAI parameters as the method above, filled into the
        // CONT_JOIN_COOP template instead.
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        List<ParametroCampoValor> parametrosParciais = new ArrayList<ParametroCampoValor>();

        parametrosParciais.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
        parametrosParciais.add(new ParametroCampoValor("REG_PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));

        return registroDAO.getSql(EnumApuracao.CONT_JOIN_COOP.name(), parametrosParciais);
    }

    /**
     * The field is VL_BC_PIS unless getPisCofins() equals COFINS. For example, on the COFINS side,
     * code 54 yields only F200/VL_BC_COFINS, while code 01 yields twelve pairs from A100 to F100.
     */
    @Override
    protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {

        List<ParametroCampoValor> referencias = new ArrayList<ParametroCampoValor>();

        String campo = "VL_BC_PIS";

        if(getPisCofins().equals(COFINS)) campo = "VL_BC_COFINS";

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
        }

        return referencias;
    }

    @Override
    protected MensagensValidador getMensagem() {
        return MensagensValidador.MSG_VL_BC_CONT_ANT_EXC_COOP;
    }

    @Override
    protected boolean isDemaisCasosIgualZero() {
        return true;
    }

    /**
     * Returns an empty SQL fragment instead of building one from the F100_ALIQ_TABELA template, as
     * RegraQuantBcPisM210 does.
     */
    @Override
    protected String getF100AliqTabela() {
        return "";
    }
}
