/*
 * Variant of the VL_TOT_REC rule that also reads QUANT_DOC and reports under the
 * MSG_MAIOR_ZERO_1900 id set in its constructor. A zero document count makes a negative total an
 * error whatever COD_SIT holds. The not-zero requirement for COD_SIT other than "02" applies only
 * when the count is non-zero.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraMaiorZero19004004V1 extends RegraMaiorZero1900 {

    public RegraMaiorZero19004004V1() {
        nomeMensagem = "MSG_MAIOR_ZERO_1900";
    }

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        String strVlTotRec = registro.getCampo("VL_TOT_REC").getValor();
        String strCodSit = registro.getCampo("COD_SIT").getValor();
        String strQuantDoc = registro.getCampo("QUANT_DOC").getValor();

        if (Campo.verificaVazio(strVlTotRec)) {
            return inconsistencias;
        }

        // A blank count is treated as zero, so the record takes the zero-count branch below.
        if (Campo.verificaVazio(strQuantDoc)) {
            strQuantDoc = "0";
        }

        BigDecimal vlTotRec = UtilString.converteToBigDecimal(strVlTotRec);
        BigDecimal quantDoc = UtilString.converteToBigDecimal(strQuantDoc);

        // For example, a count of 0 and a total of -3 gives one "ou igual a" error before COD_SIT
        // is looked at.
        if (quantDoc.compareTo(BigDecimal.ZERO) == 0 && vlTotRec.compareTo(BigDecimal.ZERO) < 0) {
            inconsistencias.add(getInconsistencia(registro, "ou igual a"));
        } else if (Campo.verificaVazio(strCodSit)) {
            return inconsistencias;
        } else if (strCodSit.equals("02") && vlTotRec.compareTo(BigDecimal.ZERO) < 0) {
            inconsistencias.add(getInconsistencia(registro, "ou igual a"));

        }

        // For example, COD_SIT "00" with a count of 4 and a total of 0 gives one "que" error. A
        // zero total with a zero count passes here.
        if ((!strCodSit.equals("02")) && (quantDoc.compareTo(BigDecimal.ZERO) != 0)
            && vlTotRec.compareTo(BigDecimal.ZERO) == 0) {
            inconsistencias.add(getInconsistencia(registro, "que"));
        }

        return inconsistencias;

    }

}
