/*
 * Reports every record returned by the REGRA_OBRIGATORIO_I300 query and grades its severity by the
 * row's own DT_INI. Rows whose DT_INI is on or after a fixed date literal become errors; earlier
 * rows become warnings. Both use the MSG_OBRIGATORIO_I300 message id with no field and no extra
 * arguments. The iterator is closed after the loop, and persistence failures are rethrown as
 * ExcecaoValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioI300 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * No additional message fields are supplied; this returns null rather than an empty array.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        IIteradorRegistro registros;

        try {
            registros = registroDAO.executarPesquisa(
                    metadadosRegistro,
                    EnumQueries.REGRA_OBRIGATORIO_I300.toString(),
                    new ArrayList()
            );

            for (Registro registro : registros) {

                // Unlike RegraObrigatorioF525, which tests a session-wide date, this test runs per
                // row on DT_INI. It is inclusive, so a DT_INI equal to the literal already yields
                // an error.
                if (UtilData.data1MaiorIgualData2(registro.getCampo("DT_INI").getValor(), "01042014")) {
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
                            MensagensValidador.MSG_OBRIGATORIO_I300.name(),
                            registro,
                            null,
                            null
                    ));
                } else {
                    // Same message id and arguments as the error branch, with only the severity
                    // changed, so keep both branches in step when changing the message.
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertencia(
                            MensagensValidador.MSG_OBRIGATORIO_I300.name(),
                            registro,
                            null,
                            null
                    ));
                }
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

}
