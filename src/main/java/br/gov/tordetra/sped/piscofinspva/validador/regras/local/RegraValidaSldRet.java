/*
 * Checks that SLD_RET equals VL_RET_APU minus VL_RET_DED, VL_RET_PER and VL_RET_DCOMP, and reports
 * at most one inconsistency on SLD_RET. validarRegistro stores the expected value in
 * _valorCalculado before getInconsistencia formats it with two decimals for the message.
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

public class RegraValidaSldRet extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Expected SLD_RET from the most recent calculation. getInconsistencia depends on it having
     * been set first.
     */
    private BigDecimal _valorCalculado;

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // SLD_RET = VL_RET_APU - VL_RET_DED - VL_RET_PER - VL_RET_DCOMP
        String strVlSldRet = registro.getCampo("SLD_RET").getValor();
        String strVlRetApu  = registro.getCampo("VL_RET_APU").getValor();
        String strVlRetDed = registro.getCampo("VL_RET_DED").getValor();
        String strVlRetPer = registro.getCampo("VL_RET_PER").getValor();
        String strVlRetComp = registro.getCampo("VL_RET_DCOMP").getValor();

        // Unlike the credit-balance rules, no field defaults to zero here. If any of the five
        // values is empty, the record is not checked at all.
        if (!Campo.verificaVazio(strVlSldRet) && !Campo.verificaVazio(strVlRetApu) && !Campo.verificaVazio(strVlRetDed) && !Campo.verificaVazio(strVlRetPer) && !Campo.verificaVazio(strVlRetComp)) {
            BigDecimal vlSldRet = UtilString.converteToBigDecimal(strVlSldRet);
            BigDecimal vlRetApu = UtilString.converteToBigDecimal(strVlRetApu);
            BigDecimal vlRetDed = UtilString.converteToBigDecimal(strVlRetDed);
            BigDecimal vlRetPer = UtilString.converteToBigDecimal(strVlRetPer);
            BigDecimal vlRetDComp = UtilString.converteToBigDecimal(strVlRetComp);

            // Example: VL_RET_APU 500, VL_RET_DED 100, VL_RET_PER 50 and VL_RET_DCOMP 0 give 350.
            // A declared SLD_RET of 350.00 passes because compareTo ignores scale, while 300 is
            // reported with 350 in the message.
            _valorCalculado = vlRetApu.subtract(vlRetDed).subtract(vlRetPer).subtract(vlRetDComp);
            if (vlSldRet.compareTo(_valorCalculado) != 0) {
            	inconsistencias.add(getInconsistencia(registro));
            }
        }

        return inconsistencias;
    }

    private Inconsistencia getInconsistencia(Registro registro) {
        Campo campo = registro.getCampo("SLD_RET");
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_SLD_RET.name(), registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2));
    }
}
