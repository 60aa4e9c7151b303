/*
 * Checks that VL_BC_CUS_INC equals VL_CUS_INC_ACUM minus VL_EXC_BC_CUS_INC_ACUM on the same record
 * and reports an error otherwise. validarRegistro computes the difference into _valorCalculado,
 * and getInconsistencia reads it to build the message.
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
 * RegraVlBcCusInc Se o campo VL_BC_CUS_INC for diferente de
 * (VL_CUS_INC_ACUM - VL_EXC_BC_CUS_INC_ACUM) entao gera erro.
 *
 */
public class RegraVlBcCusInc extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Last computed difference, shared with getInconsistencia; only meaningful right after
     * validarRegistro reached the subtraction.
     */
    private BigDecimal _valorCalculado;

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

    public List<Inconsistencia> validarRegistro(final Registro registro) throws ExcecaoValidacao {

        // A fresh list per call, so results never carry over between records.
        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        final String strVlBcCusInc = registro.getCampo("VL_BC_CUS_INC").getValor();
        final String strVlCusIncAcum = registro.getCampo("VL_CUS_INC_ACUM").getValor();
        final String strVlExcBcCusIncAcum = registro.getCampo("VL_EXC_BC_CUS_INC_ACUM").getValor();

        if (Campo.verificaVazio(strVlBcCusInc) || Campo.verificaVazio(strVlCusIncAcum)
                || Campo.verificaVazio(strVlExcBcCusIncAcum)) {
            // Any empty field skips the check and returns an empty list.
            return inconsistencias;
        }

        final BigDecimal vlBcCusInc = UtilString.converteToBigDecimal(strVlBcCusInc);
        final BigDecimal vlCusIncAcum = UtilString.converteToBigDecimal(strVlCusIncAcum);
        final BigDecimal vlExcBcCusIncAcum = UtilString.converteToBigDecimal(strVlExcBcCusIncAcum);

        // Example: 1500.00 minus 200.50 gives 1299.50; a VL_BC_CUS_INC of 1299.5 passes because
        // compareTo ignores scale.
        _valorCalculado = vlCusIncAcum.subtract(vlExcBcCusIncAcum);
        if (vlBcCusInc.compareTo(_valorCalculado) != 0) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    private Inconsistencia getInconsistencia(final Registro registro) {
        final Campo campo = registro.getCampo("VL_BC_CUS_INC");
        // Produces an error, not a warning, on VL_BC_CUS_INC, with the expected value formatted to
        // two decimals.
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_BC_CUS_INC.name(), registro,
                campo, UtilString.formataBigDecimal(_valorCalculado, 2));
    }

}
