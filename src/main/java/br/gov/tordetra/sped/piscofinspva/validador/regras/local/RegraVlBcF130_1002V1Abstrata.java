/*
 * Checks a subclass-named base field against VL_BC_CRED divided by the installment count coded in
 * IND_NR_PARC, warning above a tolerance. It accepts codes 1 to 4 only. parse loads the raw values
 * into fields, and validarRegistro derives valorEsperado from them. getInconsistencia reads
 * valorEsperado, so it reflects the latest call that reached a handled code.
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

public abstract class RegraVlBcF130_1002V1Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String valorCampo;
    private String indNrParc;
    private String vlBcCred;
    /**
     * Keeps its previous value when the code is unhandled, because the default branch returns
     * before assigning.
     */
    private BigDecimal valorEsperado = null;

    public abstract String getNomeCampo();

    public List<Inconsistencia> validarRegistro(final Registro registro) {
        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Fills the fields read by the empty checks and by getInconsistencia; it must precede
        // both.
        parse(registro);

        if (Campo.verificaVazio(valorCampo) || Campo.verificaVazio(indNrParc) || Campo.verificaVazio(vlBcCred)) {
            return inconsistencias;
        }

        BigDecimal vlBcCredDec = UtilString.converteToBigDecimal(vlBcCred);

        // A non-numeric code makes parseInt throw NumberFormatException to the caller.
        switch (Integer.parseInt(indNrParc)) {
        case 1:
            valorEsperado = vlBcCredDec;
            break;
        case 2:
            valorEsperado = vlBcCredDec.divide(new BigDecimal(12), 2, RoundingMode.HALF_EVEN);
            break;
        case 3:
            valorEsperado = vlBcCredDec.divide(new BigDecimal(24), 2, RoundingMode.HALF_EVEN);
            break;
        case 4:
            // Example: 1000.00 over 48 is 20.8333..., rounded HALF_EVEN to 20.83.
            valorEsperado = vlBcCredDec.divide(new BigDecimal(48), 2, RoundingMode.HALF_EVEN);
            break;
        default:
            // Codes other than 1 to 4, including 5, skip the check silently.
            return inconsistencias;
        }

        // The sign of the difference is dropped, so only its size counts.
        BigDecimal valorAbsoluto = UtilString.converteToBigDecimal(valorCampo).subtract(valorEsperado).abs();

        // Only a difference strictly greater than the parsed TOLERANCIA_AVISO symbol produces a
        // warning.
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
        // Warning on the checked field carrying the expected value at two decimals.
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo,
                UtilString.formataBigDecimal(valorEsperado, 2));
    }

    private void parse(Registro registro) {
        // Reads the subclass field plus the fixed IND_NR_PARC and VL_BC_CRED fields of the same
        // record.
        valorCampo = registro.getCampo(getNomeCampo()).getValor();
        indNrParc = registro.getCampo("IND_NR_PARC").getValor();
        vlBcCred = registro.getCampo("VL_BC_CRED").getValor();
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
