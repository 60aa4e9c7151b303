/*
 * Imports a bookkeeping file into a newly created database of its own, and validates a bookkeeping
 * already stored in its database. Each path loads a coordinator configuration from a classpath XML
 * resource and builds persistence connection settings for the entity. It then calls
 * FachadaVepModuloValidador and packs the returned map of inconsistencies into a
 * ResultadoValidacao. validarEscrituracao reads the database name from the entity, which is the
 * same field importarArquivo fills through setNomeBD. Corrupted-record errors propagate unchanged.
 * Other VEP failures become system errors through FabricaExcecao, except that validation also lets
 * the maximum-inconsistencies error through as is.
 */
package br.gov.tordetra.sped.piscofinspva.validador.fachada;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.dominio.entidade.IEntidadeComPersistenciaPropria;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelasUtilizadasNaValidacao;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.ICoordenadorLeitura;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.coordenador.configuracao.ConfiguracoesCoordenador;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.configuracao.ConfiguracaoConexaoPersistencia;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorImportacaoDefault;
import br.gov.tordetra.vepxml.validador.coordenador.CoordenadorValidacaoDefault;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.fachada.FachadaVepModuloValidador;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FachadaValidador {
    /**
     * The leading slash makes getResourceAsStream resolve this path from the classpath root rather
     * than from this class's package.
     */
    private static final String COORDENADOR_IMPORTACAO = "/vep/coordenador/coordenador-importacao.xml";

    private static final String COORDENADOR_VALIDACAO = "/vep/coordenador/coordenador-validacao.xml";

    /**
     * @param mostrarProgresso
     *            Implementacao que define controles de progresso do processamento. A :{@link NullMostrarProgresso} nao controla o progresso, a execucao do processamento e bloqueada ate a finalizacao.
     **/
    public static ResultadoValidacao importarArquivo(ILeitorEscrituracao leitorEscrituracao, IEntidadeComPersistenciaPropria bdIndividual, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
            throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {
        // The result stays not imported unless the import returns an empty inconsistency map.
        ResultadoValidacao resultado = new ResultadoValidacao();
        resultado.setImportado(false);

        InputStream configCoordenador = FachadaValidador.class.getResourceAsStream(COORDENADOR_IMPORTACAO);

        ICoordenadorLeitura coordenador = null;
        try {
            // Any failure while parsing the configuration stream or building the coordinator is
            // reported as a system error.
            coordenador = new CoordenadorImportacaoDefault(new ConfiguracoesCoordenador(configCoordenador));
        } catch (Exception e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }

        String nomePersistencia = null;

        // With NullMostrarProgresso the database is created by a direct, blocking call. Otherwise
        // creation goes through UtilAguardeSwing under the "AGUARDE_CRIAR_BD" key. That call
        // returns the name as a plain Object, hence the String cast.
        if (mostrarProgresso instanceof NullMostrarProgresso) {
            try {
                nomePersistencia = PersistenciaPVA.getSingleton().criarPersistenciaEscrituracao(bdIndividual);
            } catch (ExcecaoManipulacaoArquivo e) {
                throw FabricaExcecao.getExcecaoErroSistema(e);
            }
        } else {
            try {
                nomePersistencia = (String) UtilAguardeSwing.executarMetodoComAnotacaoAguarde("AGUARDE_CRIAR_BD", PersistenciaPVA.getSingleton(), new Object[] { bdIndividual });
            } catch (ExcecaoProcessoInterrompido e) {
                throw FabricaExcecao.getExcecaoErroSistema(e);
            }
        }
        // The generated name is stored on both the result and the entity before the connection
        // settings are built from that same entity. Later calls to getNomeBD on it return this
        // name.
        resultado.setNomePersistencia(nomePersistencia);
        bdIndividual.setNomeBD(nomePersistencia);

        ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(bdIndividual);

        try {
            Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador.importarArquivo(leitorEscrituracao, bdIndividual.getDescritor(), coordenador, nomePersistencia, maximoErros, maximoAdvertencias,
                    configsCamadaPersistencia, mostrarProgresso);

            // Any entry in the map leaves importado false, even if it holds only warnings. For
            // example, one list with a single warning means not imported, with the map attached.
            // An empty map means imported, with no map set.
            if (mapErros.size() == 0) {
                resultado.setImportado(true);
            } else {
                resultado.setMapErros(mapErros);
            }

        } catch (ExcecaoRegistroCorrompido erc) {
            // Corrupted-record errors are rethrown untouched, so callers can tell them apart from
            // the generic system error built below.
            throw erc;
        } catch (ExcecaoVEP e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }
        return resultado;
    }

    public static ResultadoValidacao validarEscrituracao(Escrituracao escrituracao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias) throws ExcecaoProcessoCanceladoOuFechado,
            ExcecaoBanco, ExcecaoVEP {

        // Clears the tables held by the shared singleton, so each validation starts without tables
        // gathered by an earlier run.
        TabelasUtilizadasNaValidacao.getSingleton().limpar();

        ResultadoValidacao resultado = new ResultadoValidacao();
        resultado.setValido(false);

        String nomeBD = escrituracao.getNomeBD();

        // The absolute path is resolved through FachadaVepModuloValidador's class, not this one.
        InputStream configCoordenador = FachadaVepModuloValidador.class.getResourceAsStream(COORDENADOR_VALIDACAO);
        CoordenadorValidacaoDefault coordenador = null;
        try {
            coordenador = new CoordenadorValidacaoDefault(new ConfiguracoesCoordenador(configCoordenador));
        } catch (Exception e) {
            throw FabricaExcecao.getExcecaoErroSistema(e);
        }

        ConfiguracaoConexaoPersistencia configsCamadaPersistencia = PersistenciaEscrituracao.getConfiguracaoCamadaPersistenciaVep(escrituracao);
        try {
            // A fresh session is handed to the validator and later attached to the result, so
            // callers can read whatever the validators put into it.
            SessaoVep sessao = new SessaoVep();

            Map<String, List<Inconsistencia>> mapErros = FachadaVepModuloValidador.validarEscrituracaoNoBanco(nomeBD, escrituracao.getCaminhoXmlQueries(), escrituracao.getDescritor(), coordenador, maximoErros,
                    maximoAdvertencias, configsCamadaPersistencia, mostrarProgresso, sessao);

            resultado = obtemResultado(mapErros, sessao);
        } catch (ExcecaoRegistroCorrompido erc) {
            throw erc;
        } catch (ExcecaoVEP e) {
            // Exceeding the configured error or warning limit passes through as is, like corrupted
            // records. Every other VEP failure is wrapped as a system error.
            if (e instanceof ExcecaoMaximoInconsistenciasUltrapassado) {
                throw e;
            } else {
                throw FabricaExcecao.getExcecaoErroSistema(e);
            }
        }

        return resultado;
    }

    /**
     * The result is valid unless some inconsistency has type ERRO; warnings never flip it. For
     * example, two lists holding only warnings give valido true, with both lists still in
     * mapErros. An empty map also gives valid.
     */
    private static ResultadoValidacao obtemResultado(Map<String, List<Inconsistencia>> mapErros, SessaoVep sessao) {

        Collection<List<Inconsistencia>> inconsistencias = mapErros.values();
        ResultadoValidacao resultado = new ResultadoValidacao();
        resultado.setValido(true);

        for (List<Inconsistencia> list : inconsistencias) {

            for (Inconsistencia inconsistencia : list) {
                if (inconsistencia.getTipo() == EnumTipoInconsistencia.ERRO) {
                    resultado.setValido(false);
                }
            }
        }
        resultado.setSessao(sessao);
        resultado.setMapErros(mapErros);

        return resultado;
    }

    /**
     * An Escrituracao is passed as the entity with its own persistence, so the import sets its
     * database name for a later validarEscrituracao.
     */
    public static ResultadoValidacao importarEscrituracao(ILeitorEscrituracao leitorEscrituracao, Escrituracao escrituracao, IMostrarProgresso mostrarProgresso, int maximoErros, int maximoAdvertencias)
            throws ExcecaoBanco, ExcecaoProcessoCanceladoOuFechado {

        return importarArquivo(leitorEscrituracao, escrituracao, mostrarProgresso, maximoErros, maximoAdvertencias);
    }

}
