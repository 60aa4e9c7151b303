/*
 * Data source over stored registers whose queries are always restricted to children of one parent
 * register through an ID_PAI filter. The parent id comes from the session: the "Estabelecimento"
 * object is tried first, then "Matriz". Each is used only if its flag for the current code field
 * is set. existe and getItem match codes exactly, while filtrarDataSource and ordenarItens reopen
 * the shared scroll cursor with a new filter or sort order.
 */
package br.gov.tordetra.sped.piscofinspva.validador.datasource;

import br.gov.tordetra.sped.piscofinspva.validador.constante.Estabelecimento;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.DataSourcePersistenciaVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumOrdenacao;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametrosOrdenacao;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataSourcePersistenciaEstabelecimento extends DataSourcePersistenciaVep
{
    @Inject
    protected SessaoVep sessao;

    /**
     * Counts rows where the code field equals the value under the current parent, plus the extra
     * condicao when one is set. The method returns true when the count is at least one.
     */
    @Override
    public boolean existe(String codigo) throws ExcecaoAcessoPersistencia
    {

        List<FiltroCampoValorComparador> filtros = getFiltroComIdPai(campoCodigo, codigo, EnumComparadores.IGUAL);

        if (condicao != null)
        {
            filtros.add(condicao);
        }
        return this.persistenciaEscrituracao.getRegistroDAO().selecionarQuantidade(this.metadadosRegistro,
            filtros) > 0;
    }

    /**
     * Uses the same exact-match filters as existe. The first matching register is converted by
     * getItemTabelaExterna.
     */
    @Override
    public IItemDataSourceComValidade getItem(String codigo) throws ExcecaoAcessoPersistencia
    {
        List<FiltroCampoValorComparador> filtros = getFiltroComIdPai(campoCodigo, codigo, EnumComparadores.IGUAL);

        if (condicao != null)
        {
            filtros.add(condicao);
        }
        Registro registro = this.persistenciaEscrituracao.getRegistroDAO().selecionarPrimeiroRegistro(
            this.metadadosRegistro, filtros);

        return getItemTabelaExterna(registro);
    }

    /**
     * Closes any open cursor before replacing it. The filter is a prefix match, so typing "12"
     * becomes LIKE "12%". Column 0 filters on the code field and any other column filters on the
     * description field. Unlike existe, condicao is not added here.
     */
    @Override
    public void filtrarDataSource(String stringFiltro, int coluna) throws ExcecaoAcessoPersistencia
    {
        if (this.scroll != null)
        {
            this.scroll.fechar();
        }
        List<FiltroCampoValorComparador> filtros = null;
        if (coluna == 0)
        {
            filtros = getFiltroComIdPai(campoCodigo, stringFiltro + "%", EnumComparadores.LIKE);
        }
        else
        {
            filtros = getFiltroComIdPai(campoDescricao, stringFiltro + "%", EnumComparadores.LIKE);
        }
        this.scroll = this.persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(this.metadadosRegistro,
            filtros, Collections.<ParametrosOrdenacao> singletonList(this.parametrosOrdenacao), 100);
    }

    /**
     * Column 0 sorts by code and column 1 by description. Any other column keeps the previous sort
     * order. The new cursor filters only on ID_PAI, so any earlier text filter is dropped.
     */
    public void ordenarItens(int coluna) throws ExcecaoAcessoPersistencia
    {
        if (this.scroll != null)
        {
            this.scroll.fechar();
        }
        if (coluna == 0)
        {
            this.parametrosOrdenacao = new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, campoCodigo);
        }
        else if (coluna == 1)
        {
            this.parametrosOrdenacao = new ParametrosOrdenacao(EnumOrdenacao.ASCENDENTE, campoDescricao);
        }
        long idPai = getIdEstabelecimentoSessao();

        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
        FiltroCampoValorComparador filtroEstabelecimento = new FiltroCampoValorComparador("ID_PAI",
            String.valueOf(idPai), EnumComparadores.IGUAL);
        filtros.add(filtroEstabelecimento);
        this.scroll = this.persistenciaEscrituracao.getRegistroDAO().selecionarScrollable(this.metadadosRegistro,
            filtros, Collections.<ParametrosOrdenacao> singletonList(this.parametrosOrdenacao), 100);
    }

    /**
     * Returns a mutable list, which lets existe and getItem append condicao after the field and
     * parent filters.
     */
    private List<FiltroCampoValorComparador> getFiltroComIdPai(String campo, String valor, EnumComparadores comparador)
    {
        List<FiltroCampoValorComparador> filtros = new ArrayList<FiltroCampoValorComparador>();
        FiltroCampoValorComparador filtroParametro = new FiltroCampoValorComparador(campo, valor, comparador);
        filtros.add(filtroParametro);

        long idPai = getIdEstabelecimentoSessao();

        FiltroCampoValorComparador filtroEstabelecimento = new FiltroCampoValorComparador("ID_PAI",
            String.valueOf(idPai), EnumComparadores.IGUAL);
        filtros.add(filtroEstabelecimento);
        return filtros;

    }

    /**
     * Falls back to "Matriz" only when "Estabelecimento" yields -1. If both yield -1, then -1 is
     * returned and ends up as the ID_PAI value "-1" in the filter.
     */
    private long getIdEstabelecimentoSessao()
    {
        Estabelecimento estabelecimento = (Estabelecimento) this.sessao.getObjetoNaSessao("Estabelecimento");

        long idPai = getIdEstabelecimentoEspecificado(estabelecimento);

        if (idPai == -1)
        {
            estabelecimento = (Estabelecimento) this.sessao.getObjetoNaSessao("Matriz");
            idPai = getIdEstabelecimentoEspecificado(estabelecimento);
        }

        return idPai;
    }

    /**
     * Only five field names are recognized, each tied to one flag. For example, with campoCodigo
     * "COD_ITEM" and possuiCodItem false, the result is -1 even when the register exists. Any
     * other campoCodigo value always yields -1.
     */
    private long getIdEstabelecimentoEspecificado(Estabelecimento estabelecimento)
    {
        if ((estabelecimento != null) && (estabelecimento.getRegistro() != null)
            && ((this.campoCodigo.equals("COD_INF") && estabelecimento.possuiCodInf())
                || (this.campoCodigo.equals("COD_ITEM") && estabelecimento.possuiCodItem())
                || (this.campoCodigo.equals("COD_NAT") && estabelecimento.possuiCodNat())
                || (this.campoCodigo.equals("COD_PART") && estabelecimento.possuiCodPart()) || (this.campoCodigo
                .equals("UNID") && estabelecimento.possuiUnid())))
        {
            return estabelecimento.getRegistro().getId();
        }

        return -1;
    }
}
