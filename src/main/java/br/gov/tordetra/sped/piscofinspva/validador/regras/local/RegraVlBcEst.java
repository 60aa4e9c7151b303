/*
 * Checks that VL_BC_EST equals VL_TOT_EST minus EST_IMP on the same record and reports an error
 * otherwise. An empty EST_IMP counts as zero. validarRegistro stores the expected value in
 * _valorCalculado for getInconsistencia to put in the message.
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

/**
 * RegraVlBcEst Se o campo VL_BC_EST for diferente de VL_TOT_EST - EST_IMP
 * (EST_IMP vazio vale zero) entao gera erro.
 *
 */
public class RegraVlBcEst extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Expected base from the last validarRegistro call that got past the empty checks.
     */
    private BigDecimal _valorCalculado;

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

    public List<Inconsistencia> validarRegistro(final Registro registro) throws ExcecaoValidacao {

        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        final String strVlBcEst = registro.getCampo("VL_BC_EST").getValor();
        final String strVlTotEst = registro.getCampo("VL_TOT_EST").getValor();

        // Only the two mandatory operands skip the rule when empty; EST_IMP is handled separately
        // below.
        if (Campo.verificaVazio(strVlBcEst) || Campo.verificaVazio(strVlTotEst)) {
            return inconsistencias;
        }

        String strEstImp = registro.getCampo("EST_IMP").getValor();

        if (Campo.verificaVazio(strEstImp)) {
            // Lets a record without EST_IMP still be checked. Example: VL_TOT_EST 800 with empty
            // EST_IMP expects 800, so a VL_BC_EST of 750 raises an error showing 800.00.
            strEstImp = "0";
        }

        final BigDecimal vlBcEst = UtilString.converteToBigDecimal(strVlBcEst);
        final BigDecimal vlTotEst = UtilString.converteToBigDecimal(strVlTotEst);
        final BigDecimal estImp = UtilString.converteToBigDecimal(strEstImp);

        _valorCalculado = vlTotEst.subtract(estImp);
        // Exact comparison, with no tolerance, ignoring scale only.
        if (vlBcEst.compareTo(_valorCalculado) != 0) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    private Inconsistencia getInconsistencia(final Registro registro) {
        final Campo campo = registro.getCampo("VL_BC_EST");
        // Error on VL_BC_EST carrying the expected value at two decimals.
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_BC_EST.name(), registro, campo,
                UtilString.formataBigDecimal(_valorCalculado, 2));
    }

}
