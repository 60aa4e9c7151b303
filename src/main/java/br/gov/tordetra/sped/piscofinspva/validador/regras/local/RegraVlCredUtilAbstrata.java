/*
 * Checks that a credit field equals a base value times a percentage rate, rounded to two decimal
 * places; subclasses name the three fields and the message identifier. validarRegistro reads the
 * fields and stores the expected amount in _valorCalculado. getInconsistencia then reads that
 * field to show the expected value in the error, so it must run after the computation on the same
 * call.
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public abstract class RegraVlCredUtilAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {
    
    private BigDecimal _valorCalculado;

    public abstract String getNomeCampoAliquota();

    public abstract String getNomeCampoVlCredUtil();

    public abstract String getNomeCampoVlBc();

    public abstract String getIdMsgValidador();

    public String[] getOutrosCamposMsg() {
        return null;
    }

    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        String aliquota = registro.getCampo(this.getNomeCampoAliquota()).getValor();
        String strVlCredUtil = registro.getCampo(this.getNomeCampoVlCredUtil()).getValor();
        String strVlBc = registro.getCampo(this.getNomeCampoVlBc()).getValor();
        // Only an empty base skips the check. An empty credit or rate is read as 0, so an empty
        // credit is flagged whenever the computed amount is nonzero.
        if (Campo.verificaVazio(strVlBc)) {
            return inconsistencias;
        } else if (Campo.verificaVazio(strVlCredUtil)) {
            strVlCredUtil = "0";
        }
        if (Campo.verificaVazio(aliquota)) {
            aliquota = "0";
        }
        BigDecimal vlAliquota = UtilString.converteToBigDecimal(aliquota);
        BigDecimal vlCredUtil = UtilString.converteToBigDecimal(strVlCredUtil);
        BigDecimal vlBcCusIncUnid = UtilString.converteToBigDecimal(strVlBc);
        // Dividing by 100 always terminates, so the unbounded divide cannot fail. Example: base
        // 1000.00 at rate 1.65 gives 16.50, and base 333.33 at 1.65 gives 5.499945, which rounds
        // half-even to 5.50.
        _valorCalculado = vlBcCusIncUnid.multiply(vlAliquota.divide(BigDecimal.valueOf(100))).setScale(2, RoundingMode.HALF_EVEN);
        // compareTo ignores scale, so a declared 16.5 matches a computed 16.50.
        if (vlCredUtil.compareTo(_valorCalculado) != 0) {
            inconsistencias.add(this.getInconsistencia(registro));
        }
        return inconsistencias;
    }

    private Inconsistencia getInconsistencia(Registro registro) {
        Campo campo = registro.getCampo(this.getNomeCampoVlCredUtil());
        return FabricaInconsistencia.getSingleton().getErro(this.getIdMsgValidador(), registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2));
    }
}
