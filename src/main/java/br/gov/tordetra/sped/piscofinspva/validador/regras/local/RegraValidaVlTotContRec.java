/*
 * Recomputes VL_TOT_CONT_REC as VL_CONT_NC_REC plus VL_CONT_CUM_REC, using zero when the sum is
 * negative. A differing informed total is either reported or overwritten. Validation and
 * generation both go through pesquisarInconsistencias with a VALIDAR or GERAR flag.
 * validarRegistro resets the shared list before the search and wraps persistence errors in
 * ExcecaoValidacao. The expected value is kept in a field so the message and the stored text use
 * the same two-decimal formatting.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Validar o campo VL_TOT_CONT_REC (VL_CONT_NC_REC + VL_CONT_CUM_REC). <br>
 *
 */

public class RegraValidaVlTotContRec extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {

    private String campoVlTotContRec = "VL_TOT_CONT_REC";
    private String campoVlContNcRec = "VL_CONT_NC_REC";
    private String campoVlContCumRec = "VL_CONT_CUM_REC";

    private BigDecimal vlTotContRec;
    private BigDecimal vlContNcRec;
    private BigDecimal vlContCumRec;
    private BigDecimal total;
    /**
     * Set on each run that passes the empty check. getInconsistencia and getValorEsperado read it,
     * so they reflect the latest run.
     */
    private BigDecimal valorEsperado = null;
    private List<Inconsistencia> inconsistencias;

    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        // The list is rebuilt on each call.
        inconsistencias = new ArrayList<Inconsistencia>();

        try {
            pesquisarInconsistencias(registro,EnumGerarValidar.VALIDAR);
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
        pesquisarInconsistencias(registro,EnumGerarValidar.GERAR);
    }

    public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
        String strVlTotContRec = registro.getCampo(campoVlTotContRec).getValor();
        String strVlContCumRec = registro.getCampo(campoVlContCumRec).getValor();
        String strVlContNcRec = registro.getCampo(campoVlContNcRec).getValor();
        // All three fields must be filled. If any is empty, the rule exits before parsing, so it
        // neither reports nor writes anything.
        if (Campo.verificaVazio(strVlTotContRec)
                || Campo.verificaVazio(strVlContCumRec)
                || Campo.verificaVazio(strVlContNcRec)) {
            return; // Se os campos estão vazios a regra não deve exibir erros.
        }
        vlTotContRec = UtilString.converteToBigDecimal(strVlTotContRec);
        vlContCumRec = UtilString.converteToBigDecimal(strVlContCumRec);
        vlContNcRec = UtilString.converteToBigDecimal(strVlContNcRec);

        // Example: NC 40 and CUM 60 give 100. NC -70 and CUM 60 give -10.
        total = vlContNcRec.add(vlContCumRec);

        valorEsperado = BigDecimal.ZERO;
        // The sum is kept only when it is zero or more. In the example, -10 leaves the expected
        // value at 0, while 100 stays 100.
        if (total.compareTo(BigDecimal.ZERO) >= 0) {
            valorEsperado = total;
        }

        // compareTo ignores scale, so 100 and 100.00 are treated as equal.
        if (vlTotContRec.compareTo(valorEsperado) != 0) {
            if (gerarValidar == EnumGerarValidar.VALIDAR) {
                inconsistencias.add(getInconsistencia(registro));
            } else if (gerarValidar == EnumGerarValidar.GERAR) {
                // In GERAR mode the stored total is replaced by the two-decimal text of the
                // expected value, for example 100,00 or 100.00 depending on formataBigDecimal.
                persistencia.getRegistroDAO().atualizarCampo(registro, campoVlTotContRec, getValorEsperado());
            }
        }

    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_VL_TOT_CONT_REC.name();
        Campo campo = registro.getCampo(campoVlTotContRec);
        // The expected value passed to the message is the same formatted text that generation
        // would write.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado());
    }

    private String getValorEsperado() {
        return UtilString.formataBigDecimal(valorEsperado, 2);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
