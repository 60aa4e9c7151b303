/*
 * Runs the validators that must wait until every register has been read, in one pass after reading
 * ends. The pass starts when registroLido receives an item that is not a register. It walks the
 * descriptor's register hierarchy twice: first to count the validators of type
 * VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS into the inherited total, then to run them. While
 * running, it publishes progress to the session and forwards each inconsistency to the injected
 * registrar. Counting must come first so the progress total is fixed before the first update.
 */
package br.gov.tordetra.sped.piscofinspva.validador.observador;

import br.gov.tordetra.comum.util.Stopwatch;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ControleHierarquia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.registrar.IRegistrarInconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class ObsValLerTodosReg extends br.gov.tordetra.vepxml.validador.observador.leitorarquivoescrituracao.validacao.ObsValLerTodosReg {

    /**
     * Guice supplies this registrar, and every inconsistency returned by the validators is added
     * to it.
     */
    @Inject
    private IRegistrarInconsistencia controleRegistroErro;

    /**
     * Number of validators run so far. It is reset to zero before each pass and used as the
     * progress numerator.
     */
    private long qtdValidacoesExecutadas;

    @Override
    public void registroLido(Registro registro) throws ExcecaoValidacao {
        // Ordinary registers return at once, so the whole-file pass only starts on an item that is
        // not a register.
        if (registro.isRegistro()) {
            return;
        }

        ativarObservador(false);

        this.sessao.putObjetoNaSessao("objetoProcessadoProgressoValidacao", "Validando regras de consolidação...");

        // The counting walk consumes this controller down to its end. That is why a fresh one is
        // built again before the real walk.
        controleHierarquia = new ControleHierarquia(descritor);

        // Fixa o total de validações a ser executado.
        contaValidadores();

        controleHierarquia = new ControleHierarquia(descritor);

        // Zera o progresso antes da primeira validação.
        qtdValidacoesExecutadas = 0;
        atualizaProgressoSessao(qtdValidacoesExecutadas);

        final Stopwatch sw = new Stopwatch();
        sw.start();
        invocaValidadores();
    }

    @Override
    public void invocaValidadores() throws ExcecaoValidacao {
        MetadadosRegistro metadadosRegistro;
        // Each call drains the sibling metadata at the current hierarchy level until null, then
        // pops one level. A parent's validators therefore run before those of its children.
        while ((metadadosRegistro = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {
            for (MetadadosValidador metadadosValidador : metadadosRegistro.getMetadadosValidadores()) {
                if (metadadosValidador.getTipoValidador() == EnumTipoValidador.VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS) {
                    // Pre-increment makes the first validator report 1. With a total of 4,
                    // progress goes 1, 2, 3, 4.
                    atualizaProgressoSessao(++qtdValidacoesExecutadas);

                    IValidadorAoTerminarLeituraDeTodosRegistros validador = (IValidadorAoTerminarLeituraDeTodosRegistros) fabricaObjetos.getInstancia(metadadosValidador);

                    List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
                    inconsistencias = validador.validarRegistro(metadadosRegistro);

                    // Each inconsistency goes to the registrar one at a time, in the order the
                    // validator returned them.
                    if (inconsistencias.size() > 0) {
                        for (Inconsistencia inconsistencia : inconsistencias) {
                            controleRegistroErro.adicionarInconsistencia(inconsistencia);
                        }
                    }
                }
            }

            // Only records with child metadata push a level and recurse. Leaves just move on to
            // the next sibling.
            if (metadadosRegistro.getMetadadosRegistros().size() > 0) {
                controleHierarquia.empilhaParaProximaRecursao();
                invocaValidadores(); // Recursivo.
            }
        }
        controleHierarquia.desempilhaParaRecursaoAnterior();
    }

    /**
     * Uses the same traversal as invocaValidadores, but only adds to the inherited
     * quantidadeTotalValidacoes instead of running anything.
     */
    private void contaValidadores() {
        MetadadosRegistro metadadosRegistro;
        while ((metadadosRegistro = controleHierarquia.getMetadadosDoProximoRegistroEsperado()) != null) {
            for (MetadadosValidador metadadosValidador : metadadosRegistro.getMetadadosValidadores()) {
                if (metadadosValidador.getTipoValidador() == EnumTipoValidador.VALIDADOR_APOS_LEITURA_DE_TODOS_REGISTROS) {
                    quantidadeTotalValidacoes++;
                }
            }

            if (metadadosRegistro.getMetadadosRegistros().size() > 0) {
                controleHierarquia.empilhaParaProximaRecursao();
                contaValidadores(); // Recursivo.
            }
        }
        controleHierarquia.desempilhaParaRecursaoAnterior();
    }
}
