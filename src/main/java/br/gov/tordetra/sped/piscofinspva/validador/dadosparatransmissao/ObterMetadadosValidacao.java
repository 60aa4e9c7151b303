/*
 * Runs as a register-read observer. On each register it builds a ValidacaoMetadadosV1 that lists
 * every table in the TabelasUtilizadasNaValidacao singleton by its id without version and by its
 * version. It then places that object in the injected session. The register passed in is not read,
 * so the resulting metadata depends only on the singleton's current table list.
 */
package br.gov.tordetra.sped.piscofinspva.validador.dadosparatransmissao;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.sped.piscofinspva.dominio.metadados.v1.TabelaExternaMetadadosV1;
import br.gov.tordetra.sped.piscofinspva.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeituraRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ObterMetadadosValidacao implements IObservadorLeituraRegistro
{
    @Inject
    protected IPersistencia persistencia;

    @Inject
    protected SessaoVep sessao;

    @Inject
    protected DescritorEscrituracao descritor;

    public ObterMetadadosValidacao()
    {
    }

    /**
     * Builds a new metadata object on every call, so the session receives an object reflecting the
     * table list at the time of the latest register read.
     */
    public void registroLido(Registro registro)
    {
        ValidacaoMetadadosV1 validacaoMetadadosV1 = new ValidacaoMetadadosV1();

        validacaoMetadadosV1.setTabelasExternas(null);

        // Tabelas Externas
        Collection<TabelaExternaMetadadosV1> tabelasExternas = new ArrayList<TabelaExternaMetadadosV1>();

        // The list comes from a shared singleton, so every instance and every call reports the
        // same tables.
        List<Tabela> tabelas = TabelasUtilizadasNaValidacao.getSingleton().getLista();
        for (Tabela tabela : tabelas)
        {
            TabelaExternaMetadadosV1 tabelaExterna = new TabelaExternaMetadadosV1();
            tabelaExterna.setId(tabela.getIdentificadorTabelaSemVersao());
            tabelaExterna.setVersao(tabela.getVersao());
            tabelasExternas.add(tabelaExterna);
        }
        validacaoMetadadosV1.setTabelasExternas(tabelasExternas);

        // Stored with putObjetoNaSessao so that later steps can retrieve the validation metadata
        // from the session.
        sessao.putObjetoNaSessao(validacaoMetadadosV1);
    }

    /**
     * Accepts configuration parameters but ignores them, so behavior is the same whatever is
     * passed.
     */
    public void parametrizar(Map<String, Object> parametros)
    {

    }

}
