/*
 * Reports an error for each record returned by the REGRA_OBRIGATORIO_F525_6003_V3 query. It
 * overrides validarRegistro of RegraObrigatorioF525, drops the parent's DT_FIN date test, and
 * raises errors through getErroPai instead of warnings. getOutrosCamposMsg is inherited unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegraObrigatorioF525_6001V3 extends RegraObrigatorioF525 {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        IIteradorRegistro registros;
        try {
            // Selection is left entirely to the query; no parameters are bound.
            registros = registroDAO.executarPesquisa(
                    metadadosRegistro,
                    EnumQueries.REGRA_OBRIGATORIO_F525_6003_V3.toString(),
                    Collections.emptyList()
            );

            for (Registro registro : registros) {
                // Every returned row becomes an error regardless of the file's period. It uses the
                // same message id and "F525" code as the parent class, so only the severity and
                // the absence of the date test differ.
                inconsistencias.add(FabricaInconsistencia.getSingleton().getErroPai(
                        MensagensValidador.MSG_F525_AUSENTE.name(),
                        registro,
                        "F525"
                ));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures are rethrown as ExcecaoValidacao with the original as cause.
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

}
