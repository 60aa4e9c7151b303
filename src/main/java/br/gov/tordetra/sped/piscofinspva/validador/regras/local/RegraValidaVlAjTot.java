/*
 * Compares the declared VL_AJ_TOT with the sum of the eleven per-CST adjustment fields. It reports
 * one inconsistency on VL_AJ_TOT when the two differ by more than 0.5. The whole check uses local
 * values inside validarRegistro, so unlike the rules that store the expected value in a field,
 * nothing carries over between records.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/*
 * Valida se o totalizador VL_AJ_TOT e igual a soma dos campos
 * VL_AJ_CST01 a VL_AJ_CST09, VL_AJ_CST49 e VL_AJ_CST99.
 */
public class RegraValidaVlAjTot extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Returns an empty array, so no further fields are named.
     */
    public String[] getOutrosCamposMsg() {
        return new String[0];
    }


    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        String strVlAjTot = registro.getCampo("VL_AJ_TOT").getValor();
        String strVlAj01 = registro.getCampo("VL_AJ_CST01").getValor();
        String strVlAj02 = registro.getCampo("VL_AJ_CST02").getValor();
        String strVlAj03 = registro.getCampo("VL_AJ_CST03").getValor();
        String strVlAj04 = registro.getCampo("VL_AJ_CST04").getValor();
        String strVlAj05 = registro.getCampo("VL_AJ_CST05").getValor();
        String strVlAj06 = registro.getCampo("VL_AJ_CST06").getValor();
        String strVlAj07 = registro.getCampo("VL_AJ_CST07").getValor();
        String strVlAj08 = registro.getCampo("VL_AJ_CST08").getValor();
        String strVlAj09 = registro.getCampo("VL_AJ_CST09").getValor();
        String strVlAj49 = registro.getCampo("VL_AJ_CST49").getValor();
        String strVlAj99 = registro.getCampo("VL_AJ_CST99").getValor();

        // All eleven CST fields must be filled for the rule to apply. A single empty one skips the
        // record, whereas an empty total is still checked.
        if (!Campo.verificaVazio(strVlAj01) && !Campo.verificaVazio(strVlAj02)
                && !Campo.verificaVazio(strVlAj03)  && !Campo.verificaVazio(strVlAj04) && !Campo.verificaVazio(strVlAj05)
                    && !Campo.verificaVazio(strVlAj06) && !Campo.verificaVazio(strVlAj07) && !Campo.verificaVazio(strVlAj08)
                        && !Campo.verificaVazio(strVlAj09) && !Campo.verificaVazio(strVlAj49) && !Campo.verificaVazio(strVlAj99)) {
            // An empty VL_AJ_TOT is read as 0. So a record whose CST fields sum to, say, 10.00 is
            // flagged even though the total was left blank.
            if (Campo.verificaVazio(strVlAjTot)) {
				strVlAjTot = "0";
			}
            // Variaveis de Conversao
            final BigDecimal vlAjTot = UtilString.converteToBigDecimal(strVlAjTot);
            final BigDecimal vlAj01 = UtilString.converteToBigDecimal(strVlAj01);
            final BigDecimal vlAj02 = UtilString.converteToBigDecimal(strVlAj02);
            final BigDecimal vlAj03 = UtilString.converteToBigDecimal(strVlAj03);
            final BigDecimal vlAj04 = UtilString.converteToBigDecimal(strVlAj04);
            final BigDecimal vlAj05 = UtilString.converteToBigDecimal(strVlAj05);
            final BigDecimal vlAj06 = UtilString.converteToBigDecimal(strVlAj06);
            final BigDecimal vlAj07 = UtilString.converteToBigDecimal(strVlAj07);
            final BigDecimal vlAj08 = UtilString.converteToBigDecimal(strVlAj08);
            final BigDecimal vlAj09 = UtilString.converteToBigDecimal(strVlAj09);
            final BigDecimal vlAj49 = UtilString.converteToBigDecimal(strVlAj49);
            final BigDecimal vlAj99 = UtilString.converteToBigDecimal(strVlAj99);

            // Plain addition in field order. BigDecimal addition keeps the larger scale of its
            // operands, so 1.5 plus 2.25 gives 3.75 with no rounding.
            final BigDecimal valorCalculado = vlAj01.add(vlAj02).add(vlAj03).add(vlAj04)
                                                .add(vlAj05).add(vlAj06).add(vlAj07)
                                                .add(vlAj08).add(vlAj09).add(vlAj49)
                                                .add(vlAj99);
            // Diferenca entre os valores tolerada ate 0,5
            if (vlAjTot.subtract(valorCalculado).abs().compareTo(BigDecimal.valueOf(5L, 1)) > 0) {
                // The error carries the computed sum, not the difference, formatted with two
                // decimals.
                inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
                        MensagensValidador.MSG_VALIDA_VL_AJ_TOT.name(),
                            registro,
                                registro.getCampo("VL_AJ_TOT"),
                                    UtilString.formataBigDecimal(valorCalculado, 2)));
            }
        }
        return inconsistencias;
    }
}
