/*
 * Checks, as each record is read, that GT_FIN is not smaller than VL_BRT, and reports a warning on
 * GT_FIN when it is. validarRegistro first calls parse, which copies both raw values into instance
 * fields. The check then reads those fields, so parse must run before it on every record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * O campo GT_FIN, se informado, deve ser maior ou igual a VL_BRT.
 */
public class RegraGrandeTotalFinal extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoGtFin = "GT_FIN";
    private String campoVlBrt = "VL_BRT";
    private String gtFin;
    private String vlBrt;

    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // If either field is blank, the check is skipped and an empty list is returned instead of
        // comparing a missing number.
        if (Campo.verificaVazio(gtFin) || Campo.verificaVazio(vlBrt)) {
            return inconsistencias;
        }

        BigDecimal gtFinDecimal = UtilString.converteToBigDecimal(gtFin);
        BigDecimal vlBrtDecimal = UtilString.converteToBigDecimal(vlBrt);

        // compareTo ignores scale, so 100.0 and 100 count as equal. For example, GT_FIN 90 against
        // VL_BRT 100 gives -1 and adds one warning.
        if (gtFinDecimal.compareTo(vlBrtDecimal) < 0) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;

    }

    private void parse(Registro registro) {

        gtFin = registro.getCampo(campoGtFin).getValor();
        vlBrt = registro.getCampo(campoVlBrt).getValor();

    }

    public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_GRANDE_TOTAL_FINAL.name();
        Campo campo = registro.getCampo("GT_FIN");

        // Built as a warning through getAdvertencia, not as an error, and attached to the GT_FIN
        // field.
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);

    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
