/*
 * Appends CHV_NFE to the third-party C100 key, giving eight fields, and keeps the inherited
 * IND_EMIT value "1".
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosEmissaoTerceirosC100_7002V1 extends RegraDuplicidadeRegistrosEmissaoTerceirosC100 {

    @Override
    protected List<String> getChave() {
        return Arrays.asList("IND_EMIT", "NUM_DOC", "COD_MOD", "SER", "IND_OPER", "COD_SIT", "COD_PART", "CHV_NFE");
    }

}
