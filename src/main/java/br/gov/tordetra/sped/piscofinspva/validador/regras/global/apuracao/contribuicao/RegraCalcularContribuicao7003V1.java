/*
 * Runs the 4007 rule against ApuracaoContribuicao7003V1 and its own named query. The F200
 * condition and the select items passed to the query come from that singleton rather than null.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

public class RegraCalcularContribuicao7003V1 extends RegraCalcularContribuicao4007V1 {

    /**
     * Each call to validarRegistro or gerarRegistro therefore takes its COD_CONT keys from this
     * singleton.
     */
    @Override
    protected void obtemApuracaoContribuicao() {
        apuracaoContribuicao = ApuracaoContribuicao7003V1.getInstance();
    }

    /**
     * Name of the query passed to executarPesquisa in place of the 4004 one.
     */
    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_CALCULAR_CONTRIBUICAO_7003_V1.name();
    }

    /**
     * Supplies the IGUAL_DIFERENTE query parameter for each code.
     */
    @Override
    protected String getCondicaoF200(String codCont) {
        return ApuracaoContribuicao7003V1.getInstance().getCondicaoF200(codCont);
    }

    /**
     * Supplies the SELECT_ITENS query parameter for each code and PIS/COFINS choice.
     */
    @Override
    public String getSelectItens(String codCont, String pisCofins, IPersistencia persistencia) {
        return ApuracaoContribuicao7003V1.getInstance().getSelectItens(codCont, pisCofins, persistencia);
    }

}
