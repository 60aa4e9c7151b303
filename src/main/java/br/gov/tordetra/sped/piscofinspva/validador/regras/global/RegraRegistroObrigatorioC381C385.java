/*
 * Reports a required-record error for each row returned by the C381/C385 query, which runs after
 * all records are read. The query name is fixed rather than held in a field. One parameter,
 * REG_FILHO, carries the id of the record type being validated. Each row becomes one parent-level
 * error, and the iterator is closed afterwards.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

public class RegraRegistroObrigatorioC381C385 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        // Binds REG_FILHO to the id of the record type this validator runs for, so the query is
        // specialised by the caller's metadata and not by a separate query per type.
        parametros.add(new ParametroCampoValor("REG_FILHO", metadadosRegistro.getId()));
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        try {
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, 
                    EnumQueries.REGRA_REGISTRO_OBRIGATORIO_C381_C385.toString(), parametros);
            Registro registro = null;
            while (registros.hasNext()) {
                registro = registros.next();
                // One inconsistency per row; an empty result gives an empty list.
                inconsistencias.add(getInconsistencia(registro, metadadosRegistro));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures are rewrapped as ExcecaoValidacao for the caller.
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro, MetadadosRegistro metadadosRegistro) {
        String idMsg = MensagensValidador.MSG_REGISTRO_OBRIGATORIO.name();
        // Errors use the registro-obrigatorio message, are attached to the returned row and are
        // tagged with the validated record type's id.
        return FabricaInconsistencia.getSingleton().getErroPai(idMsg, registro, metadadosRegistro.getId());
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
