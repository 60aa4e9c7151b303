/*
 * Reports the rows that a parameterless named query returns once all records are read, each as an
 * inconsistency on the VL_DET field. validarRegistro passes the rows through getInconsistencia,
 * which uses the field at index 7 of each row as the expected value, with '.' turned into ','.
 * Whether a row yields an error or only a warning depends on how its DT_INI compares with a fixed
 * cutoff.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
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
 * Regra GLOBAL para validar o campo VL_DET em relacao a uma pesquisa SQL.
 * 
 */
public class RegraValidaVlDet extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Returns null, so no extra field names are supplied for the message.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    /**
     * Runs REGRA_VALIDA_VL_DET with an empty parameter list, so the query text alone selects the
     * rows.
     */
    @Override
    public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // Lista das inconsistencias encontradas
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Obtem o DAO para ter acesso aos registros
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        // Failures from the query or from iterating the rows are rethrown as ExcecaoValidacao.
        try {
            // Pesquisa somente os registros que estao divergentes
            IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_DET.toString(),
                                                                       new ArrayList<ParametroCampoValor>());

            // One inconsistency per returned row; no rows means an empty list.
            for (Registro registro : registros) {
                inconsistencias.add(getInconsistencia(registro));
            }

            // Fecha o cursor para limpar as variaveis
            registros.fechar();
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(final Registro registro) {
        // Both branches use the same field, message id and expected value; only the severity
        // differs.
        Campo campo = registro.getCampo("VL_DET");
        // A partir de abril de 2014 gera erro; antes, apenas advertencia
        if (UtilData.data1MaiorIgualData2(registro.getCampo("DT_INI").getValor(), "01042014")) {
            // UtilData.data1MaiorIgualData2 compares DT_INI with the literal cutoff, and a DT_INI
            // equal to the cutoff counts as on or after it. The field at index 7 supplies the
            // shown value, e.g. 250.10 is displayed as 250,10.
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_VL_DET.name(), registro, campo,
                                                                registro.getCampo(7).getValor().replace('.', ','));
        }
        // Rows dated before the cutoff give a warning built from the same inputs.
        return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_VALIDA_VL_DET.name(), registro, campo,
                                                                   registro.getCampo(7).getValor().replace('.', ','));
    }
}
