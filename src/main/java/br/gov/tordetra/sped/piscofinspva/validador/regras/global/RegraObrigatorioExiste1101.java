/*
 * Runs after every record has been read and reports each record the REGRA_OBRIGATORIO_EXISTE_1101
 * query returns as an error with message MSG_OBRIGATORIO_EXISTE_1101 on its VL_CRED_EXT_APU field.
 * validarRegistro runs the query through the record DAO with no bound parameters, maps each result
 * through getInconsistencia and closes the iterator after the loop. Persistence failures are
 * rethrown as ExcecaoValidacao.
 */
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

public class RegraObrigatorioExiste1101 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        // Stays empty, so the query runs with no bound values.
        List<ParametroCampoValor> parametros = new ArrayList<>();

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        try {
            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_OBRIGATORIO_EXISTE_1101.toString(), parametros);
            // One error per returned record, so an empty result gives an empty list.
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            // Closes the iterator once the loop has consumed every returned record.
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    /**
     * Attaches the error to the record's VL_CRED_EXT_APU field, whatever getCampo returns for that
     * name, with null as the last argument to getErro.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_EXISTE_1101.name();
        Campo campo = registro.getCampo("VL_CRED_EXT_APU");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }
    
    /**
     * Returns null, not an empty array.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
