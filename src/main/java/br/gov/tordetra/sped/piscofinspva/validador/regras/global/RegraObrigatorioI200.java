/*
 * Flags records from the REGRA_OBRIGATORIO_I200 query whose NUM_LINHAS is lower than the number of
 * positive amounts among VL_REC_FIN, VL_TOT_DED_GER and VL_TOT_DED_ESP. For each row,
 * validarRegistro counts the positive amounts through getComparaBigDecimal and compares that count
 * with NUM_LINHAS, adding an error when the count is larger. The iterator is closed in a finally
 * block, so it is released even if a row fails to parse.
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
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioI200 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<Inconsistencia> inconsistencias = new ArrayList<>();

        IIteradorRegistro registros;
        try {
            registros = registroDAO.executarPesquisa(
                    metadadosRegistro,
                    EnumQueries.REGRA_OBRIGATORIO_I200.toString(),
                    new ArrayList()
            );

            try {
                for (Registro registro : registros) {
                    // The counters are reset for each row; numLinhas ends between 0 and 3, one for
                    // each positive amount.
                    int numLinhas = 0, linhasBanco = 0;
                    // Example: VL_REC_FIN "100,00", VL_TOT_DED_GER "0" and an empty VL_TOT_DED_ESP
                    // give numLinhas = 1 + 0 + 0 = 1.
                    numLinhas += getComparaBigDecimal(registro.getCampo("VL_REC_FIN").getValor());
                    numLinhas += getComparaBigDecimal(registro.getCampo("VL_TOT_DED_GER").getValor());
                    numLinhas += getComparaBigDecimal(registro.getCampo("VL_TOT_DED_ESP").getValor());

                    // NUM_LINHAS must hold a plain integer, because Integer.valueOf throws
                    // NumberFormatException otherwise. That exception is not caught here and
                    // propagates after the finally block closes the iterator.
                    linhasBanco = Integer.valueOf(registro.getCampo("NUM_LINHAS").getValor());

                    // Continuing the example, NUM_LINHAS = 0 gives 1 > 0 and an error, while
                    // NUM_LINHAS of 1 or more passes; fewer positive amounts than rows is never
                    // reported.
                    if (numLinhas > linhasBanco) {
                        inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
                                MensagensValidador.MSG_OBRIGATORIO_I200.name(),
                                registro,
                                null,
                                null
                        ));
                    }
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
     * Maps an amount string to 1 when it is strictly greater than zero and to 0 otherwise; values
     * that Campo.verificaVazio treats as empty count as 0.
     */
    private int getComparaBigDecimal(String valor) {
        if (Campo.verificaVazio(valor)) {
            return 0;
        } else {
            // The comma is swapped for a dot so BigDecimal can parse decimal-comma input: "12,50"
            // becomes 12.50, compareTo returns 1, and the result is 1. "0,00" and "-3,00" give 0.
            // Input such as "1.234,56" becomes "1.234.56" and throws NumberFormatException.
            return new BigDecimal(valor.replace(",", ".")).compareTo(BigDecimal.ZERO) > 0 ? 1 : 0;
        }
    }

}
