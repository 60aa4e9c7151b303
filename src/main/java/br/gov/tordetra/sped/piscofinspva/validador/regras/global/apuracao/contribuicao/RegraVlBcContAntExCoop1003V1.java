/*
 * Keeps the VL_BC_CONT_ANT_EXC_COOP rule unchanged except for getListaCodContDemaisExceto, which
 * returns a new set of codes 71, 72 and 99.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RegraVlBcContAntExCoop1003V1 extends RegraVlBcContAntExCoop {

    @Override
    public Set<String> getListaCodContDemaisExceto() {
        Set<String> codCont = new HashSet<String>(Arrays.asList(
                "71",
                "72",
                "99"
        ));

        return codCont;
    }
}
