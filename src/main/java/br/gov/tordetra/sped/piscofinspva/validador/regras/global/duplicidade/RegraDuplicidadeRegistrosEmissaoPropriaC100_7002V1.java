/*
 * Extends the own-emission C100 key with CHV_NFE as a seventh field and keeps the inherited
 * IND_EMIT value "0".
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.duplicidade;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosEmissaoPropriaC100_7002V1 extends RegraDuplicidadeRegistrosEmissaoPropriaC100 {

    @Override
    protected List<String> getChave() {
        return Arrays.asList("IND_EMIT", "NUM_DOC", "COD_MOD", "SER", "IND_OPER", "COD_SIT", "CHV_NFE");
    }

}
