/*
 * Reports an error for each record returned by the REGRA_OBRIGATORIO_EXISTE_1501 stored query.
 * validarRegistro runs that query for the given metadata with an empty parameter list and turns
 * each row into an inconsistency through getInconsistencia. It then closes the iterator and
 * returns the collected list, which is empty when the query yields nothing. Persistence failures
 * reach the caller only as ExcecaoValidacao.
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

public class RegraObrigatorioExiste1501 extends ValidadorAbstrato implements
        IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        // The query binds no values, so this list stays empty; it is still passed as a list rather
        // than null.
        List<ParametroCampoValor> parametros = new ArrayList<>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        IIteradorRegistro registrosSemReferencia;

        try {
            // The query is chosen by the enum constant's string form, and every row it yields
            // counts as an offending record, so no further filtering happens here.
            registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
                    EnumQueries.REGRA_OBRIGATORIO_EXISTE_1501.toString(), parametros);
            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }
            // Releases the result iterator once every row has been converted.
            registrosSemReferencia.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Callers see only the declared ExcecaoValidacao, with the persistence exception as
            // its cause.
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    /**
     * Ties the error to the VL_CRED_EXT_APU field of the given record, with the
     * MSG_OBRIGATORIO_EXISTE_1501 message id and a null last argument to the factory.
     */
    public Inconsistencia getInconsistencia(Registro registroComErro) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_EXISTE_1501.name();
        Campo campoComErro = registroComErro.getCampo("VL_CRED_EXT_APU");

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registroComErro, campoComErro, null);

    }

    /**
     * No additional message fields are supplied; this returns null rather than an empty array.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
