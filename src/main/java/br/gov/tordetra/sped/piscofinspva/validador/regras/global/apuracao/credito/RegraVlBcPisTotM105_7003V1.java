/*
 * Adapts the M105 credit base check for layout 7003V1 by overriding the query name, the three
 * EnumApuracao keys and the ApuracaoCredito singleton that the superclass uses.
 * preencheParametrosEspecificos adds four dynamic query parameters. One of them is the record list
 * from getRegistros, whose contents depend on whether getPisCofins() equals PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.List;

public class RegraVlBcPisTotM105_7003V1 extends RegraVlBcPisTotM105_3001V1 {

    /**
     * Fixed value passed as the CAMPO_ITENS query parameter.
     */
    private static final String CAMPO_ITENS = "VL";

    @Override
    protected void obtemApuracaoCredito() {
        apuracaoCredito = ApuracaoCredito7003V1.getInstance();
    }

    /**
     * Builds a list of quoted record codes joined by commas, with no trailing comma, for example
     * 'A170','C170',...,'F150'. Any value other than PIS takes the second branch.
     */
    protected String getRegistros() {
        if (getPisCofins().equals(PIS)) {
            return   "'A170',"
                    + "'C170',"
                    + "'C396',"
                    + "'C501',"
                    + "'D101',"
                    + "'D501',"
                    + "'F100',"
                    + "'C191',"
                    + "'F120',"
                    + "'F130',"
                    + "'F150'";
        } else {
            // Same eleven codes, except that C505, D105, D505 and C195 replace C501, D101, D501
            // and C191.
            return   "'A170',"
                    + "'C170',"
                    + "'C396',"
                    + "'C505',"
                    + "'D105',"
                    + "'D505',"
                    + "'F100',"
                    + "'C195',"
                    + "'F120',"
                    + "'F130',"
                    + "'F150'";
        }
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
        // The parent metadata must be non-null, because its id is read directly.
        parametros.add(new ParametroCampoValor("JOIN_REG", getJoinReg(metadadosRegistro.getMetadadosRegistroPai().getId(), metadadosRegistro.getId(), false)));
        parametros.add(new ParametroCampoValor("CAMPO_ITENS", CAMPO_ITENS));
        parametros.add(new ParametroCampoValor("CONDICOES", getCondicoes(codCred, getPisCofins(), persistencia)));
        parametros.add(new ParametroCampoValor("REGISTROS", getRegistros()));
    }

}
