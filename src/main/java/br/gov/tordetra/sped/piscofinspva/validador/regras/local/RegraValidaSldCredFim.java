/*
 * Checks that SLD_CRED_FIM equals SD_CRED_DISP_EFD minus five deduction fields, and reports at
 * most one inconsistency on SLD_CRED_FIM. validarRegistro computes the expected balance into
 * _valorCalculado. getInconsistencia formats that value with two decimals for the message, so the
 * error is only built after the subtraction in the same call.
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

public class RegraValidaSldCredFim extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Expected final balance from the most recently checked record. getInconsistencia reads it to
     * report what SLD_CRED_FIM should have been.
     */
    private BigDecimal _valorCalculado;

    /**
     * No additional field names are supplied alongside SLD_CRED_FIM.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // SLD_CRED_FIM = SD_CRED_DISP_EFD
        //                - VL_CRED_DESC_EFD
        //                - VL_CRED_PER_EFD
        //                - VL_CRED_DCOMP_EFD
        //                - VL_CRED_TRANS
        //                - VL_CRED_OUT
        String strSldCredFim = registro.getCampo("SLD_CRED_FIM").getValor();
        String strSdCredDispEfd = registro.getCampo("SD_CRED_DISP_EFD").getValor();
        String strVlCredDescEfd = registro.getCampo("VL_CRED_DESC_EFD").getValor();
        String strVlCredPerEfd = registro.getCampo("VL_CRED_PER_EFD").getValor();
        String strVlCredDCompEfd = registro.getCampo("VL_CRED_DCOMP_EFD").getValor();
        String strVlCredTrans = registro.getCampo("VL_CRED_TRANS").getValor();
        String strVlCredOut = registro.getCampo("VL_CRED_OUT").getValor();

        // Only the final and starting balances are required. Each of the five deductions that is
        // left empty is replaced by "0", so it drops out of the subtraction without blocking the
        // check.
        if (!Campo.verificaVazio(strSldCredFim) && !Campo.verificaVazio(strSdCredDispEfd)) {
            if (Campo.verificaVazio(strVlCredDescEfd)) {
				strVlCredDescEfd = "0";
			}
            if (Campo.verificaVazio(strVlCredPerEfd)) {
				strVlCredPerEfd = "0";
			}
            if (Campo.verificaVazio(strVlCredDCompEfd)) {
				strVlCredDCompEfd = "0";
			}
            if (Campo.verificaVazio(strVlCredTrans)) {
				strVlCredTrans = "0";
			}
            if (Campo.verificaVazio(strVlCredOut)) {
				strVlCredOut = "0";
			}

            BigDecimal sldCredFim = UtilString.converteToBigDecimal(strSldCredFim);
            BigDecimal sdCredDispEfd = UtilString.converteToBigDecimal(strSdCredDispEfd);
            BigDecimal vlCredDescEfd = UtilString.converteToBigDecimal(strVlCredDescEfd);
            BigDecimal vlCredPerEfd = UtilString.converteToBigDecimal(strVlCredPerEfd);
            BigDecimal vlCredDCompEfd = UtilString.converteToBigDecimal(strVlCredDCompEfd);
            BigDecimal vlCredTrans = UtilString.converteToBigDecimal(strVlCredTrans);
            BigDecimal vlCredOut = UtilString.converteToBigDecimal(strVlCredOut);

            // Example: SD_CRED_DISP_EFD 750 minus VL_CRED_DESC_EFD 100, VL_CRED_PER_EFD empty (so
            // 0), VL_CRED_DCOMP_EFD 50, VL_CRED_TRANS 0 and VL_CRED_OUT 0 gives 600.
            _valorCalculado = sdCredDispEfd.
                    subtract(vlCredDescEfd).
                        subtract(vlCredPerEfd).
                            subtract(vlCredDCompEfd).
                                subtract(vlCredTrans).
                                    subtract(vlCredOut);
            // compareTo ignores scale, so 600 and 600.00 match. Any other declared value, for
            // example 650, adds an error that shows 600 with two decimals.
            if (sldCredFim.compareTo(_valorCalculado) != 0) {
            	inconsistencias.add(getInconsistencia(registro));
            }
        }
        return inconsistencias;
    }

    private Inconsistencia getInconsistencia(Registro registro) {
        Campo campo = registro.getCampo("SLD_CRED_FIM");
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_SLD_CRED_FIM.name(), registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2));
    }
}
