/*
 * A shared query-driven check for a PIS or COFINS value column, where each subclass supplies the
 * column name and the message id. validarRegistro passes the column name as the CAMPO parameter to
 * the REGRA_VALIDA_VL_PIS_COFINS query. It turns every returned row into an error on that column
 * through getInconsistencia.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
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

/** Classe RegraValidaVlPisCofinsAbstrata.java<br>
 *
 *  Valida os valores de Pis e Cofins
 */
public abstract  class RegraValidaVlPisCofinsAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    /**
     * Name of the field being checked. It is sent as the CAMPO query parameter and is also used to
     * find the field the error points at.
     */
    public abstract String getCampoValor();
    /**
     * Name of the message constant used as the error identifier.
     */
    public abstract String getIdMsgValidador();

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

        parametros.add(new ParametroCampoValor("CAMPO", getCampoValor()));

        try {

            IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VL_PIS_COFINS.toString(), parametros);

            for (Registro registro : registrosSemReferencia) {
                inconsistencias.add(getInconsistencia(registro));
            }

            // The iterator is closed after the loop. The query itself selects the inconsistent
            // rows, so nothing is compared here.
            registrosSemReferencia.fechar();

        } catch(ExcecaoAcessoPersistencia e){
            throw new ExcecaoValidacao(e);
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        Campo campo = registro.getCampo(getCampoValor());
        // The expected value is column 0 of the result row with its dot replaced by a comma, so
        // 10.50 becomes 10,50.
        return FabricaInconsistencia.getSingleton().getErro(getIdMsgValidador(), registro, campo, registro.getCampo(0).getValor().replace('.', ','));
    }
}
