package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Valida o campo de base de cálculo dos registros filhos do bloco M contra o valor esperado,
 * podendo também corrigi-lo com esse valor.
 */
public abstract class RegraBcM105Abstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

    /**
     * Set only by validarRegistro; the generation path never reads or writes it.
     */
    private List<Inconsistencia> inconsistencias;
    
    /**
     * Retorna o nome do campo validado e corrigido por esta regra.
     * @return Nome do campo do registro.
     */
    public abstract String getNomeCampo();
    
    /**
     * Retorna o nome do campo de destino dentro do registro, que vai ser utilizado como base de cálculo da regra.
     * @return Nome do campo de base de cálculo.
     */
    public abstract String getNomeCampoBc();
    
    /**
     * Retorna o Identificador de mensagem correspondente a esta regra, usado no método getInconsistencia.
     * @return Identificador de mensagem correspondente a esta regra. Ex:"REGRA_BC_M210".
     */
    public abstract String getIdMsg();

    /**
     * Método responsável por executar a lógica da regra de validação. Se ela não estiver correta, uma inconsistência será lançada.
     * @param metadadosRegistro Metadados necessário para o processamento da regra da validação.
     * @return Lista de inconsistências que foram encontradas durante o processamento da regra.
     * @throws br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao Gerada quando a execução da regra é inválida.
     */
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // A new list per call keeps results from an earlier run out. pesquisarInconsistencias in
        // VALIDAR mode depends on this list being set here first.
        inconsistencias = new ArrayList<Inconsistencia>();

        try {
            pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;

    }
    
    /**
     * Método responsável por atualizar os registros inconsistentes com o valor esperado.
     * @param metadadosRegistro Metadados necessário para o processamento da regra da validação.
     * @throws br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia Gerada em caso de Erro na Persistência do Banco de Dados.
     */
    public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
        pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
    }
    
    /**
     * The record's metadata must have a parent, whose id is sent as PAI. In VALIDAR mode each row
     * the query returns becomes one error. In GERAR mode, each row's field is overwritten with the
     * expected value.
     */
    public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        
        String filho = metadadosRegistro.getId();
        
        parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));
        parametros.add(new ParametroCampoValor("FILHO", filho));
        parametros.add(new ParametroCampoValor("CAMPO", getNomeCampo()));
        parametros.add(new ParametroCampoValor("CAMPOBC", getNomeCampoBc()));
        // M505 uses the COFINS CST field; every other child record uses the PIS one.
        parametros.add(new ParametroCampoValor("CAMPOCST", "M505".equals(filho) ? "CST_COFINS" : "CST_PIS"));
        
        // Na validação aplica-se tolerância; na geração, nenhuma.
        parametros.add(new ParametroCampoValor("TOLERANCIA", gerarValidar == EnumGerarValidar.VALIDAR ? EnumComparadores.TOLERANCIA_10_REAIS.getSimboloComparador() : EnumComparadores.SEM_TOLERANCIA.getSimboloComparador()));
 
        IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_BC_M105.toString(), parametros);
        try {

            for (Registro registro : registrosSemReferencia) {
                if(gerarValidar == EnumGerarValidar.VALIDAR) {
                    inconsistencias.add(getInconsistencia(registro));
                }else if(gerarValidar == EnumGerarValidar.GERAR) {
                    // The query row is read by position to build the expected value. The update
                    // goes to the stored record, loaded again by the same id.
                    Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
                    registroDAO.atualizarCampo(registroIncorreto, getNomeCampo(), getValorEsperado(registro));
                }
            }

        } finally {
            registrosSemReferencia.fechar();
        }
    }

    /**
     * Método utilizado para obter a inconsistência referente a violação desta regra de validação. Caso a mensagem da inconsistência possua parâmetros estes deverão ser obtidos no método getOutrosCamposMsg.
     * @param registro Registro que originou a inconsistência.
     * @return Inconsistência encontrada.
     * @see FabricaInconsistencia
     */
    public Inconsistencia getInconsistencia(Registro registro) {
    	
    	/** Obtem mensagem respectiva a esta regra  */
        String idMsg = getIdMsg();
        /** Obtem o campo que originou a inconsistência  */
        Campo campo =  registro.getCampo(getNomeCampo());
       
        // The expected value is the message argument, and the violation is reported as an error.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,  UtilString.formataBigDecimal(getValorEsperado(registro), 2));
    }
    
    /**
     * Os campos adicionais que serão inseridos na mensagem de validação deverão ser obtidos a partir deste metodo.
     * @return Valor a ser inserido na mensagem de inconsistência.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }
    
    /**
     * Escolhe o valor esperado conforme o primeiro dígito do código de crédito (campo 13).
     */
    private String getValorEsperado(Registro registro) {
        // The column is chosen by the code's first digit: 1 reads column 0, 2 reads column 1, 3
        // reads column 2. Any other digit, or a null or empty column, takes no branch. The dot
        // becomes a comma before formatting, so "1500.75" becomes "1500,75".
        String valorCalculado = "";
        String codCred = registro.getCampo(13).getValor();
        if(codCred.startsWith("1") && registro.getCampo(0).getValor() != null && !"".equals(registro.getCampo(0).getValor())) {
            valorCalculado = registro.getCampo(0).getValor().replace('.', ',');
        }else if(codCred.startsWith("2") && registro.getCampo(1) != null && registro.getCampo(1).getValor() != null && !"".equals(registro.getCampo(1).getValor())) {
            valorCalculado = registro.getCampo(1).getValor().replace('.', ',');
        }else if(codCred.startsWith("3") && registro.getCampo(2) != null && registro.getCampo(2).getValor() != null && !"".equals(registro.getCampo(2).getValor())) {
            valorCalculado = registro.getCampo(2).getValor().replace('.', ',');
        }
        
        return UtilString.formataBigDecimal(valorCalculado, 2);
    }
}
