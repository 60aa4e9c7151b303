package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.util.Stopwatch;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao.RegraApuracaoContribuicao4004V1Abstrata;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Rebuilds the temporary PIS/COFINS item tables. It reports no inconsistencies, and the
 * calculation hooks inherited from the base class are left empty or return null.
 */
public class CriacaoTabelaItensPisCofins extends RegraApuracaoContribuicao4004V1Abstrata implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    protected void obtemApuracaoContribuicao() {
        // Não utilizado nesta regra.
    }

    /**
     * Recria as tabelas temporárias de itens PIS/COFINS, inserindo os dados da escrituração.
     * @param metadadosRegistro Metadados do registro em validação
     * @return Lista vazia de inconsistências.
     */
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // A persistence failure stops validation, since later rules depend on these tables.
        try {
            criarTabelas(persistencia, true);
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        // A new empty list is returned on every call, since this rule never reports anything.
        return new ArrayList<Inconsistencia>();
    }

    /**
     * Recria as tabelas de itens e de itens de crédito de PIS e de COFINS.
     * @param persistencia Implementação da camada de persistência
     * @param inserirDados Utilizado para indicar se os dados devem ser inseridos
     * @throws ExcecaoAcessoPersistencia Gerada em caso de Erro na Persistência do Banco de Dados.
     */
    public static void criarTabelas(IPersistencia persistencia, boolean inserirDados) throws ExcecaoAcessoPersistencia {
    	// Each table is dropped and recreated before any data goes in, so a rerun never adds to
    	// rows from an earlier run. The same DROP/CREATE query runs once per PC value, PIS then
    	// COFINS, and PC is the only thing that differs between those runs. With inserirDados
    	// false the tables are left empty.
    	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        
    	// Each block builds a fresh one-element list, so only one PC value is passed at a time.
    	ParametroCampoValor parametro = new ParametroCampoValor("PC", "PIS");
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(parametro);
        // Itens Pis Cofins
        registroDAO.executarAlteracao(EnumQueries.DROP_TABLE_ITENS_PIS_COFINS.name(), parametros);
        registroDAO.executarAlteracao(EnumQueries.CREATE_TABLE_ITENS_PIS_COFINS.name(), parametros);
        if(inserirDados) {
            registroDAO.executarAlteracao(EnumQueries.INSERT_ITENS_PIS.name(), parametros);
        }

        parametro = new ParametroCampoValor("PC", "COFINS");
        parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(parametro);
        // Itens Pis Cofins
        registroDAO.executarAlteracao(EnumQueries.DROP_TABLE_ITENS_PIS_COFINS.name(), parametros);
        registroDAO.executarAlteracao(EnumQueries.CREATE_TABLE_ITENS_PIS_COFINS.name(), parametros);
        if(inserirDados) {
            registroDAO.executarAlteracao(EnumQueries.INSERT_ITENS_COFINS.name(), parametros);
        }
        
        // The credit tables follow the same pattern, again PIS first and then COFINS.
        parametro = new ParametroCampoValor("PC", "PIS");
        parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(parametro);
        // Itens Crédito Pis Cofins
        registroDAO.executarAlteracao(EnumQueries.DROP_TABLE_ITENS_CRED_PIS_COFINS.name(), parametros);
        registroDAO.executarAlteracao(EnumQueries.CREATE_TABLE_ITENS_CRED_PIS_COFINS.name(), parametros);
        if(inserirDados) {
            registroDAO.executarAlteracao(EnumQueries.INSERT_ITENS_CRED_PIS.name(), parametros);
        }

        parametro = new ParametroCampoValor("PC", "COFINS");
        parametros = new ArrayList<ParametroCampoValor>();
        parametros.add(parametro);
        // Itens Crédito Pis Cofins
        registroDAO.executarAlteracao(EnumQueries.DROP_TABLE_ITENS_CRED_PIS_COFINS.name(), parametros);
        registroDAO.executarAlteracao(EnumQueries.CREATE_TABLE_ITENS_CRED_PIS_COFINS.name(), parametros);
        if(inserirDados) {
            registroDAO.executarAlteracao(EnumQueries.INSERT_ITENS_CRED_COFINS.name(), parametros);
        }
    }

    /**
     * Os campos adicionais que serão inseridos na mensagem de validação deverão 
     * ser obtidos a partir deste metodo.
     * @return Valor a ser inserido na mensagem de inconsistência.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    /**
     * Obtem a tabela de aliquotas para ser utilizada na query de consulta
     * @return Nome da tabela com os códigos de aliquota.
     */
    @Override
    protected String getF100AliqTabela() {
        return null;
    }

    @Override
    protected Set<String> getListaCodCont() {
        return null;
    }

    @Override
    protected List<ParametroCampoValor> getListaRegistroCampo(String codCont) {
        return null;
    }


    /**
     * Recria a tabela de estabelecimentos.
     * @param persistencia Implementação da camada de persistência
     * @param inserirDados Utilizado para indicar se os dados devem ser inseridos.
     * @throws ExcecaoAcessoPersistencia Gerada em caso de falha de acesso a persistência de dados
     */
    public static void criarTabelaEstabelecimentos(IPersistencia persistencia, boolean inserirDados) throws ExcecaoAcessoPersistencia {
        // These queries take no parameters, so an empty list is passed to all three.
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        persistencia.getRegistroDAO().executarAlteracao(EnumQueries.DROP_TABLE_ESTABELECIMENTO.name(), parametros);
        persistencia.getRegistroDAO().executarAlteracao(EnumQueries.CREATE_TABLE_ESTABELECIMENTO.name(), parametros);
        if(inserirDados) {
            persistencia.getRegistroDAO().executarAlteracao(EnumQueries.INSERT_TABLE_ESTABELECIMENTO.name(), parametros);          
        }
    }
    

    /**
     * Responsável por povoar as tabelas temporárias de estabelecimento e de itens PIS/COFINS.
     * @param persistencia implementação da camada de persistência
     * @throws ExcecaoAcessoPersistencia Gerada em caso de Erro na Persistência do Banco de Dados.
     */
    public static void povoarTabelasTemporarias(IPersistencia persistencia) throws ExcecaoAcessoPersistencia{
        // Establishments are rebuilt before the item tables, and both always get data.
        criarTabelaEstabelecimentos(persistencia, true);
        criarTabelas(persistencia, true);
    }

    /**
     * Responsável por verificar se a tabela de ITENS_PIS_COFINS está vazia
     * @param persistencia implementação da camada de persistência
     * @return boolean - Retorna verdadeiro se a tabela não possui registros.
     * @throws ExcecaoAcessoPersistencia Gerada em caso de Erro na Persistência do Banco de Dados.
     */
    public static boolean tabelaVazia(IPersistencia persistencia) throws ExcecaoAcessoPersistencia{
        // Only the existence of a first row is checked, and no row is read. The iterator is closed
        // in finally even after the early return.
        IIteradorRegistro iterador = null;
        try {
            iterador = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.EXISTEM_ITENS_TABELA_ITENS_PIS_COFINS.name(), null);
            if(iterador.hasNext()) {
                return false;
            }else {
                return true;
            }
        }finally {
            if(iterador != null) {
                iterador.fechar();
            }
        }
    }

    
    /**
     * Cria as tabelas de itens, sem dados, caso as tabelas auxiliares do bloco M ainda não existam.
     * @param persistencia implementação da camada de persistência
     * @throws ExcecaoAcessoPersistencia Gerada em caso de Erro na Persistência do Banco de Dados.
     */
    public static void criarTabelasItens(IPersistencia persistencia) throws ExcecaoAcessoPersistencia{
        IIteradorRegistro iterador = null;
        try {
            // When the query returns no row, the item tables are created empty. When it returns
            // any row, nothing is dropped or created.
            iterador = persistencia.getRegistroDAO().executarPesquisa(EnumQueries.EXISTEM_TABELAS_AUX_BLOCO_M.toString(), new ArrayList<ParametroCampoValor>(1));
            if (!iterador.hasNext()) {
                CriacaoTabelaItensPisCofins.criarTabelas(persistencia, false);
            }
        }finally {
            if(iterador != null) {
                iterador.fechar();
            }
        }
    }

    /**
     * Método usado para perguntar ao usuário se ele deseja reconstruir as tabelas, quando elas já possuem dados
     * e a última geração demorou mais de 90 segundos.
     * Se for reconstruir as tabelas temporárias, chama o método povoarTabelasTemporarias
     * @param persistencia implementação da camada de persistência
     * @throws ExcecaoAcessoPersistencia Gerada em caso de Erro na Persistência do Banco de Dados.
     */
    public static void confirmarGeracaoTabela(IPersistencia persistencia) throws ExcecaoAcessoPersistencia {
        // An empty table is rebuilt without asking. A filled table whose last build took over
        // 90000 ms also prompts the user; a faster one is rebuilt without asking. Only a NO answer
        // to the prompt skips the rebuild.
        int opcao = JOptionPane.NO_OPTION;
        if(!tabelaVazia(persistencia)){
            long tempo = ConfiguracoesAplicacao.getSingleton().getTempoTabTempItens();
            // tempo is the previous rebuild time in milliseconds, as saved below, so 90000 is 90
            // seconds. For example, a stored 120000 prompts, while 45000 rebuilds at once.
            if(tempo > 90000) {
                opcao = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_REFAZER_TABELAS_ITENS.getMensagem());
            }else {
                opcao = JOptionPane.YES_OPTION;
            }
        }else{
            opcao = JOptionPane.YES_OPTION;
        }
        if (opcao == JOptionPane.YES_OPTION) {
            // The rebuild is timed, and the time is stored and written to the configuration file
            // for the next call to compare against. If povoarTabelasTemporarias throws, the stored
            // time is not updated.
            Stopwatch timer = new Stopwatch();
            timer.start();
            povoarTabelasTemporarias(persistencia);
            timer.stop();
            ConfiguracoesAplicacao.getSingleton().setTempoTabTempItens(timer.elapsedTimeMillis());
            ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
        }
    }
}
