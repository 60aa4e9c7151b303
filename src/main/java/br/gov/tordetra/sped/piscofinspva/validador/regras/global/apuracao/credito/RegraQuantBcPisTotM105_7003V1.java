/*
 * Reuses every list, message and field name of the 3001V1 quantity rule and replaces only the
 * 7003V1 pieces: the calculation instance, the query and credit fragment names, and extra query
 * parameters.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.List;

public class RegraQuantBcPisTotM105_7003V1 extends RegraQuantBcPisTotM105_3001V1 {

    private static final String CAMPO_ITENS = "QUANT";

    @Override
    protected void obtemApuracaoCredito() {
        apuracaoCredito = ApuracaoCredito7003V1.getInstance();
    }

    /**
     * Quoted, comma separated names of the four registers the inherited lists use, passed as the
     * REGISTROS parameter.
     */
    protected String getRegistros() {
        return "'C100','F100','C190','F130'";
    }

    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_CREDITO_7003_V1.name();
    }

    @Override
    protected String getCredNaoPf() {
        return EnumApuracao.CRED_NAO_PF_7003_V1.name();
    }

    @Override
    protected String getCredNcmGrupoNao7() {
        return EnumApuracao.CRED_NCM_GRUPO_NAO7_7003_V1.name();
    }

    @Override
    protected String getCredNcmGrupo7() {
        return EnumApuracao.CRED_NCM_GRUPO_7_7003_V1.name();
    }

    @Override
    protected void preencheParametrosEspecificos(MetadadosRegistro metadadosRegistro, String codCred, List<ParametroCampoValor> parametros) {

        // Adds four parameters: the join built from the parent and current register ids, the item
        // field, the conditions for this credit code and tax, and the register list.
        parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro.getMetadadosRegistroPai().getId(), metadadosRegistro.getId(), false)));
        parametros.add(new ParametroCampoValor("CAMPO_ITENS", CAMPO_ITENS));
        parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCred, getPisCofins(), persistencia)));
        parametros.add(new ParametroCampoValor("REGISTROS", getRegistros()));
    }
}
