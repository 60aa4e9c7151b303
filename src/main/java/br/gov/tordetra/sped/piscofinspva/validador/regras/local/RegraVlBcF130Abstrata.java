/*
 * Checks a subclass-named base field against VL_BC_CRED spread over the number of installments
 * coded in IND_NR_PARC, and warns when they differ by more than a tolerance. validarRegistro calls
 * parse to load the three raw values into fields. It then derives valorEsperado, which
 * getInconsistencia later reads for the message. The fields therefore hold the state of the most
 * recent call.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.EnumComparadores;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public abstract class RegraVlBcF130Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Raw text of the subclass's field, refreshed by parse on every call.
     */
    private String valorCampo;
    private String indNrParc;
    private String vlBcCred;
    /**
     * Only reassigned when IND_NR_PARC is a handled code; otherwise it keeps its earlier value.
     */
    private BigDecimal valorEsperado = null;

    public abstract String getNomeCampo();

    public List<Inconsistencia> validarRegistro(final Registro registro) {
        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Must run first; the empty checks below read the fields it fills.
        parse(registro);

        if (Campo.verificaVazio(valorCampo) || Campo.verificaVazio(indNrParc) || Campo.verificaVazio(vlBcCred)) {
            return inconsistencias;
        }

        BigDecimal vlBcCredDec = UtilString.converteToBigDecimal(vlBcCred);

        // A non-numeric IND_NR_PARC makes parseInt throw NumberFormatException out of this method.
        switch (Integer.parseInt(indNrParc)) {
        case 1:
            valorEsperado = vlBcCredDec;
            break;
        case 2:
            // Example: VL_BC_CRED 1000.00 over 12 is 83.333..., rounded HALF_EVEN to 83.33.
            valorEsperado = vlBcCredDec.divide(new BigDecimal(12), 2, RoundingMode.HALF_EVEN);
            break;
        case 3:
            valorEsperado = vlBcCredDec.divide(new BigDecimal(24), 2, RoundingMode.HALF_EVEN);
            break;
        case 4:
            valorEsperado = vlBcCredDec.divide(new BigDecimal(48), 2, RoundingMode.HALF_EVEN);
            break;
        case 5:
            // Code 5 divides by 6, a divisor the 1002V1 variant does not accept.
            valorEsperado = vlBcCredDec.divide(new BigDecimal(6), 2, RoundingMode.HALF_EVEN);
            break;
        default:
            // Unknown codes skip the check without any message.
            return inconsistencias;
        }

        // Absolute difference, so overstatement and understatement are treated alike.
        BigDecimal valorAbsoluto = UtilString.converteToBigDecimal(valorCampo).subtract(valorEsperado).abs();

        // The tolerance is the comparator symbol of TOLERANCIA_AVISO parsed as a BigDecimal; only
        // a difference strictly above it warns.
        if (valorAbsoluto.compareTo(new BigDecimal(EnumComparadores.TOLERANCIA_AVISO.getSimboloComparador())) > 0) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    /**
     * Método auxiliar responsável por montar a inconsistência caso o validador
     * retorne algum erro.
     *
     * @param registro
     * @return Inconsistencia
     */
    public Inconsistencia getInconsistencia(final Registro registro) {
        String idMsg = MensagensValidador.MSG_VL_BC_F130.name();
        Campo campo = registro.getCampo(getNomeCampo());
        // Warning, not error, showing the expected per-installment value at two decimals.
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo,
                UtilString.formataBigDecimal(valorEsperado, 2));
    }

    private void parse(Registro registro) {
        valorCampo = registro.getCampo(getNomeCampo()).getValor();
        indNrParc = registro.getCampo("IND_NR_PARC").getValor();
        vlBcCred = registro.getCampo("VL_BC_CRED").getValor();
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
