/*
 * Checks VL_TOT_REC against COD_SIT. With COD_SIT "02" the value may be zero but not negative;
 * otherwise it must not be zero. Each failure produces one error on VL_TOT_REC, whose message is
 * completed by a text fragment. nomeMensagem is protected so that a subclass can choose another
 * message id.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Se COD_SIT = 02, VL_TOT_REC deve ser maior ou igual a zero; caso contrario,
 * VL_TOT_REC deve ser diferente de zero
 */
public class RegraMaiorZero1900 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Message id used by getInconsistencia; a subclass may replace it in its constructor.
     */
    protected String nomeMensagem = "MSG_MAIOR_IGUAL_ZERO";

    public String[] getOutrosCamposMsg() {
        return null;
    }

    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        String strVlTotRec = registro.getCampo("VL_TOT_REC").getValor();
        String strCodSit = registro.getCampo("COD_SIT").getValor();

        // Both fields must be filled, otherwise the rule is skipped.
        if (Campo.verificaVazio(strVlTotRec) || Campo.verificaVazio(strCodSit)) {
            return inconsistencias;
        }

        BigDecimal vlTotRec = UtilString.converteToBigDecimal(strVlTotRec);

        // For example, COD_SIT "02" with -5 gives an error with "ou igual a", and COD_SIT "00"
        // with 0 gives an error with "que". A negative value with a COD_SIT other than "02" passes
        // this rule.
        if (strCodSit.equals("02") && vlTotRec.compareTo(BigDecimal.ZERO) < 0) {
            inconsistencias.add(getInconsistencia(registro, "ou igual a"));
        } else if ((!strCodSit.equals("02")) && (vlTotRec.compareTo(BigDecimal.ZERO) == 0)) {
            inconsistencias.add(getInconsistencia(registro, "que"));
        }

        return inconsistencias;

    }

    /**
     * @param registro
     * @param complementoMensagem complemento da mensagem: "ou igual a" ou "que"
     */
    protected Inconsistencia getInconsistencia(Registro registro, String complementoMensagem) {

        // The fragment goes in as a one-element argument list, alongside the VL_TOT_REC field the
        // error points to.
        return FabricaInconsistencia.getSingleton().getErro(nomeMensagem, registro, registro.getCampo("VL_TOT_REC"),
            null, Arrays.asList(complementoMensagem));

    }

}
