/*
 * Issues warnings for records selected by the REGRA_OBRIGATORIO_F525 query, but only when the
 * DT_FIN of the Registro0000 held in the session is not on or after a fixed date literal.
 * validarRegistro reads that Registro0000 from the session, so it must have been stored there
 * before this rule runs. It then runs the query with no parameters and builds one warning per row.
 * The class is marked deprecated, and RegraObrigatorioF525_6001V3 extends it and replaces
 * validarRegistro.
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
import java.util.Collections;
import java.util.List;

@Deprecated
public class RegraObrigatorioF525 extends ValidadorAbstrato implements
        IValidadorAoTerminarLeituraDeTodosRegistros {

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<>();
        // Fetched by the session key "Registro0000"; the cast requires the stored object to be a
        // Registro.
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        IIteradorRegistro registros;
        try {
            registros = registroDAO.executarPesquisa(
                    metadadosRegistro,
                    EnumQueries.REGRA_OBRIGATORIO_F525.toString(),
                    Collections.emptyList()
            );

            for (Registro registro : registros) {
                // The date test reads only Registro0000 and not the row, so within one file it
                // comes out the same for every row: either all rows yield a warning or none do.
                // The comparison is inclusive, so a DT_FIN equal to the literal counts as on or
                // after and produces no warning.
                if (!UtilData.data1MaiorIgualData2(registro0000.getCampo("DT_FIN").getValor(), "01042013"))
                    inconsistencias.add(FabricaInconsistencia.getSingleton().getAdvertenciaPai(
                            MensagensValidador.MSG_F525_AUSENTE.name(),
                            registro,
                            "F525"
                    ));
            }
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return inconsistencias;
    }

}
