package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra Receita BRUTA ISENTA, NÃO TRIBUTADA, SUJEITA À ALIQUOTA 0 e NÃO TRIBUTADA EM OUTRAS CONDIÇÕES [M400] vs SOMATORIO.
 * Valida (ou corrige) o campo VL_TOT_REC do M400.
 */
public class RegraReceitaBrutaIsentaM400 extends RegraReceitaBrutaIsentaM400ApuracaoAbstrata implements
        IValidadorAoTerminarLeituraDeTodosRegistros,
        IGeradorAoTerminarLeituraDeTodosRegistros {
    /***
     * Obtem o SQL a ser executado, especificando
     * qual conjunto de código deve ser considerado
     * @return id do sql a ser executado
     */
    @Override
    protected String getSqlItens() {
        // Selects which set of codes the query sums. Subclasses override only this to pick another
        // item set.
        return EnumApuracao.ITENS_RECEITA_BRUTA_ISENTA.name();
    }

    /***
     * Obtem o id da query que contem o SQL a ser executado
     * @return id do sql a ser executado
     */
    @Override
    protected String getIdQuery() {
        // Every subclass shown keeps this query id. They vary the item set and, in some cases, the
        // message.
        return EnumQueries.REGRA_RECEITA_BRUTA_ISENTA_M400.name();
    }

    /**
     * Retorna o nome do campo de valor a ser utilizado na regra.
     *
     * @return nome do campo
     */
    private String getNomeCampo() {
        return "VL_TOT_REC";
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro registro) throws ExcecaoValidacao {
        // The list is inherited and reset here on each call. The inherited
        // pesquisarInconsistencias appends to it in VALIDAR mode.
        inconsistencias = new ArrayList<Inconsistencia>();


        try {
            pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }


    public void gerarRegistro(MetadadosRegistro registro) throws ExcecaoAcessoPersistencia {
        pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
    }


    @Override
    public void gerarAtualizarRegistro(MetadadosRegistro metadadosRegistro, Registro registro) throws ExcecaoAcessoPersistencia {
        // The stored M400 record is fetched by the row's id, and its VL_TOT_REC is overwritten
        // with the expected value.
        Registro registroIncorreto = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistro, registro.getId());
        persistencia.getRegistroDAO().atualizarCampo(registroIncorreto, getNomeCampo(), getValorEsperado(registro));
    }

    @Override
    public Inconsistencia getInconsistencia(MetadadosRegistro metadadosRegistro, Registro registro) {
        String idMsg = MensagensValidador.MSG_RECEITA_BRUTA_ISENTA_M400.name();
        // The error is anchored on VL_TOT_REC of the returned row.
        Campo campo = registro.getCampo(getNomeCampo());
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
    }
}
