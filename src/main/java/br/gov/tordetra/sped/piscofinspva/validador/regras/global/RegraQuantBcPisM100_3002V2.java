/*
 * Runs a stored query for M100 (PIS) or M500 (COFINS) records and treats each row it returns as a
 * record whose base-quantity field is wrong. It then either reports the row or writes the value
 * the query carries into that field. It differs from RegraQuantBcPisM100 only in its query id and
 * in an extra TOLERANCIA parameter. validarRegistro and gerarRegistro both delegate to
 * pesquisarInconsistencias. Errors collect in the inconsistencias field, which validarRegistro
 * must reset before a VALIDAR pass runs.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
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
 * Regra Quantidade da Base de Cálculo PIS - M100, com tolerância na comparação.
 * Valida (ou corrige) o QUANT_BC_PIS do M100 e o QUANT_BC_COFINS do M500
 * a partir dos filhos M105 e M505.
 */
public class RegraQuantBcPisM100_3002V2 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros {

    /**
     * Errors from the current VALIDAR pass; replaced on every validarRegistro call and left
     * untouched in GERAR mode.
     */
    private List<Inconsistencia> inconsistencias;

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro registro) throws ExcecaoValidacao {
        // A new list per call keeps errors from an earlier record type out of this result.
        inconsistencias = new ArrayList<Inconsistencia>();

        try {
            pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
        } catch (ExcecaoAcessoPersistencia e) {
            // Persistence failures reach the validation caller as ExcecaoValidacao.
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro, boolean m100) {
        String idMsg = MensagensValidador.MSG_QUANT_BC_PIS_M100.name();
        Campo campo = registro.getCampo(m100 ? "QUANT_BC_PIS" : "QUANT_BC_COFINS");
        // PIS and COFINS share one message id; only the flagged field changes with the m100 flag.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

    public void gerarRegistro(MetadadosRegistro registro) throws ExcecaoAcessoPersistencia {
        pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
    }

    public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar enumGerarValidar) throws ExcecaoAcessoPersistencia {
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();

        //Boolean que indica o tipo da tag. Em caso de ser PIS, True.
        boolean m100 = "M100".equals(metadadosRegistro.getId());

        // Any id other than M100, such as M500, takes the COFINS branch: child M505, PC set to
        // COFINS.
        parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getId()));
        parametros.add(new ParametroCampoValor("FILHO", m100 ? "M105" : "M505"));
        parametros.add(new ParametroCampoValor("PC", m100 ? "PIS" : "COFINS"));
        // The comparator symbol from EnumComparadores.TOLERANCIA is handed to the stored query as
        // its TOLERANCIA parameter.
        parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadores.TOLERANCIA.getSimboloComparador()));

        IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_QUANT_BC_PIS_M100_3002V2.toString(), parametros);
        try {

            // An empty result means there is nothing to report or fix.
            for (Registro registro : registrosSemReferencia) {
                if (enumGerarValidar == EnumGerarValidar.VALIDAR) {
                    inconsistencias.add(getInconsistencia(registro, m100));
                } else if (enumGerarValidar == EnumGerarValidar.GERAR) {
                    // The query row is used only for its id and for the computed value in field 0;
                    // the update goes to the stored record loaded here.
                    Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
                    registroDAO.atualizarCampo(registroIncorreto, m100 ? "QUANT_BC_PIS" : "QUANT_BC_COFINS", getValorEsperado(registro));
                }
            }

        } finally {
            // The iterator is closed whether or not the loop ends with an exception.
            registrosSemReferencia.fechar();
        }
    }


    private String getValorEsperado(Registro registro) {
        // Field 0 of the query row holds the expected quantity, and the dot becomes a comma, so
        // 1500.75 is reported and written as 1500,75.
        return (registro.getCampo(0).getValor()).replace('.', ',');
    }
}
