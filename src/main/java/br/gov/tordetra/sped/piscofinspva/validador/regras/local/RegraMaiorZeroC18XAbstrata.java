/*
 * Checks that VL_ITEM is greater than zero, reading the code field that the subclass names through
 * getCampoCst. A code of "05" with a value of exactly zero raises only a warning. Any other
 * non-positive value raises an error. Both are reported under MSG_MAIOR_ZERO on VL_ITEM.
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
import java.util.List;

public abstract class RegraMaiorZeroC18XAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

    public abstract String getCampoCst();

    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        String strVlItem = registro.getCampo("VL_ITEM").getValor();
        String cst = registro.getCampo(getCampoCst()).getValor();

        // If the value or the code is blank, the rule is skipped.
        if (Campo.verificaVazio(strVlItem) || Campo.verificaVazio(cst)) {
            return inconsistencias;
        }

        BigDecimal vlItem = UtilString.converteToBigDecimal(strVlItem);

        // For example, code "05" with 0 warns; code "05" with -1, or code "01" with 0, gives an
        // error; any positive value passes.
        if (cst.equals("05") && vlItem.compareTo(BigDecimal.ZERO) == 0) {
            inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia("MSG_MAIOR_ZERO",
                registro, registro.getCampo("VL_ITEM"), null));
        } else if (vlItem.compareTo(BigDecimal.ZERO) <= 0) {
            inconsistencias.add(FabricaInconsistencia.getSingleton().getErro("MSG_MAIOR_ZERO",
                registro, registro.getCampo("VL_ITEM"), null));
        }

        return inconsistencias;

    }

}
