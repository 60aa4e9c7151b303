/*
 * Checks that a record's SD_CRED_DISP_EFD equals VL_TOT_CRED_APU minus the three prior-period
 * deduction fields, and reports at most one inconsistency per record. validarRegistro reads the
 * five field values, computes the expected balance and stores it in _valorCalculado.
 * getInconsistencia then reads that field to put the expected value, with two decimals, into the
 * message, so it is only called after the calculation in the same pass.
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

public class RegraValidaSdCredDispEfd extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Set on each record that passes the emptiness guard and read by getInconsistencia. It holds
     * the value from the most recent calculation, so it is only meaningful right after
     * validarRegistro assigns it.
     */
    private BigDecimal _valorCalculado; // VL_TOT_CRED_APU - VL_CRED_DESC_PA_ANT - VL_CRED_PER_PA_ANT - VL_CRED_DCOMP_PA_ANT

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // SD_CRED_DISP_EFD = VL_TOT_CRED_APU - VL_CRED_DESC_PA_ANT - VL_CRED_PER_PA_ANT - VL_CRED_DCOMP_PA_ANT
        String strSdCredDispEfd = registro.getCampo("SD_CRED_DISP_EFD").getValor();
        String strVlTotCredApu = registro.getCampo("VL_TOT_CRED_APU").getValor();
        String strVlCredDescPaAnt = registro.getCampo("VL_CRED_DESC_PA_ANT").getValor();
        String strVlCredPerPaAnt = registro.getCampo("VL_CRED_PER_PA_ANT").getValor();
        String strVlCredDCompPaAnt = registro.getCampo("VL_CRED_DCOMP_PA_ANT").getValor();

        // The check runs only when the declared balance, the total and VL_CRED_DESC_PA_ANT are all
        // filled. The last two deductions are optional and count as zero when empty.
        if (!Campo.verificaVazio(strSdCredDispEfd) && !Campo.verificaVazio(strVlTotCredApu) && !Campo.verificaVazio(strVlCredDescPaAnt)) {
            if (Campo.verificaVazio(strVlCredPerPaAnt)) {
				strVlCredPerPaAnt = "0";
			}
            if (Campo.verificaVazio(strVlCredDCompPaAnt)) {
				strVlCredDCompPaAnt = "0";
			}

            BigDecimal sdCredDispEfd = UtilString.converteToBigDecimal(strSdCredDispEfd);

            BigDecimal vlTotCredApu = UtilString.converteToBigDecimal(strVlTotCredApu);
            BigDecimal vlCredDescPaAnt = UtilString.converteToBigDecimal(strVlCredDescPaAnt);
            BigDecimal vlCredPerPaAnt = UtilString.converteToBigDecimal(strVlCredPerPaAnt);
            BigDecimal vlCredDCompPaAnt = UtilString.converteToBigDecimal(strVlCredDCompPaAnt);

            // Example: VL_TOT_CRED_APU 1000, VL_CRED_DESC_PA_ANT 200, VL_CRED_PER_PA_ANT empty (so
            // 0) and VL_CRED_DCOMP_PA_ANT 50 give 750. Because compareTo ignores scale, a declared
            // 750.00 passes, while 700 is reported.
            _valorCalculado = vlTotCredApu.subtract(vlCredDescPaAnt).subtract(vlCredPerPaAnt).subtract(vlCredDCompPaAnt);
            if (sdCredDispEfd.compareTo(_valorCalculado) != 0) {
            	inconsistencias.add(getInconsistencia(registro));
            }
        }

        return inconsistencias;
    }

    private Inconsistencia getInconsistencia(Registro registro) {
        Campo campo = registro.getCampo("SD_CRED_DISP_EFD");
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_SD_CRED_DISP_EFD.name(), registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2));
    }
}
