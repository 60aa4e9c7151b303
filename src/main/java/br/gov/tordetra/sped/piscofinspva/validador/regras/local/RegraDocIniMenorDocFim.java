/*
 * Warns when the numeric DOC_FIM of a record is below its DOC_INI. Both values are parsed as long
 * only when neither is empty; otherwise the list comes back empty. The warning is built with
 * getAdvertencia and attached to DOC_FIM.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraDocIniMenorDocFim extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    @Override
    public List<Inconsistencia> validarRegistro(Registro cabecalho) {
        String strDocIni;
        final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        strDocIni = cabecalho.getCampo("DOC_INI").getValor();
        String strDocFim = cabecalho.getCampo("DOC_FIM").getValor();

        // A value that is not a valid long makes Long.parseLong throw NumberFormatException, which
        // is not caught here and leaves validarRegistro.
        if (!Campo.verificaVazio(strDocIni) && !Campo.verificaVazio(strDocFim)) {
            long docIni = Long.parseLong(strDocIni);
            long docFim = Long.parseLong(strDocFim);
            // Equal numbers pass: DOC_INI 10 with DOC_FIM 5 produces the warning, while 10 with 10
            // does not.
            if (docFim < docIni) {
                inconsistencias.add(
                    FabricaInconsistencia.getSingleton().getAdvertencia(
                        MensagensValidador.MSG_DOC_INI_MENOR_DOC_FIM.name(),
                            cabecalho,
                            cabecalho.getCampo("DOC_FIM"),
                        null));
            }

            return inconsistencias;
        }

        return inconsistencias;
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
