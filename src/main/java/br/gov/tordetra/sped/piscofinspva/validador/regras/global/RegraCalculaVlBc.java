package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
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
 * Regra de validação do valor da base de cálculo; gera um erro para cada registro retornado pela consulta.
 */
public class RegraCalculaVlBc extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    
    /**
     * Retorna o nome do campo, com o valor de CST, conforme a regra a ser executada.
     * @return Nome do campo de CST.
     */
    public String getNomeCampoCst() {
        // Subclasses override this to name the CST field. The same name is sent as the VL_BC_PC
        // query parameter and picks the field flagged in the message.
        return "";
    }
    

    /**
     * Os campos adicionais que serão inseridos na mensagem de validação deverão ser obtidos a partir deste metodo.
     * @return Valor a ser inserido na mensagem de inconsistência.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    
    /**
     * Método responsável por executar a lógica da regra de validação. Se ela não estiver correta, uma inconsistência será lançada.
     * @param metadadosRegistro Metadados necessário para o processamento da regra da validação.
     * @return Lista de inconsistências que foram encontradas durante o processamento da regra.
     * @throws br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao Gerada quando a execução da regra é inválida.
     */
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        // Each row the query returns becomes one error. A persistence failure fails the validation.
        try {
            parametros.add(new ParametroCampoValor("VL_BC_PC", getNomeCampoCst()));
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CALCULA_VL_BC.toString(), parametros); 

            try {
                for(Registro registro : registros) {
                    inconsistencias.add(getInconsistencia(registro));
                }
            } finally {
                registros.fechar();
            }
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    /**
     * Método utilizado para obter a inconsistência referente a violação desta regra de validação. Caso a mensagem da inconsistência possua parâmetros estes deverão ser obtidos no método getOutrosCamposMsg.
     * @param registro Registro que originou a inconsistência.
     * @return Inconsistência encontrada.
     * @see FabricaInconsistencia
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        Campo campo =  registro.getCampo(getNomeCampoCst());
        
        // Column 0 of the query row is the message argument, with its dot turned into a comma, so
        // "250.00" becomes "250,00".
        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CALCULA_VL_BC.name(), registro, campo, registro.getCampo(0).getValor().replace('.', ','));
    }
}
