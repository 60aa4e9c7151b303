/*
 * Shared driver for rate checks: validarRegistro fills the placeholders of the REGRA_ALIQ query,
 * runs it for one record type and reports every returned row as an error on the subclass's rate
 * field. Subclasses name the rate and CST fields, build the rate-table join text, and choose the
 * WHERE query and the message id. getWhere renders that WHERE query to plain SQL before the main
 * query runs, so its result is embedded as text rather than bound as a value.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.util.UtilValidador;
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

public abstract class RegraAliqAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

      List<Inconsistencia> inconsistencias = new ArrayList<>();
      IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
      List<ParametroCampoValor> parametros = new ArrayList<>();
      // REG carries the record type id, and UtilValidador derives the three fragments below from
      // the same metadata.
      parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
      parametros.add(new ParametroCampoValor("JOIN_PAI_ALIQ", UtilValidador.getJoinPaiAliq(metadadosRegistro, this.persistencia)));
      parametros.add(new ParametroCampoValor("INTERMEDIARIO_C400", UtilValidador.getIntermediarioC400(metadadosRegistro, this.persistencia)));
      parametros.add(new ParametroCampoValor("PROC_REF", UtilValidador.getProcRef(metadadosRegistro, this.persistencia)));
      // The subclass-built join SQL goes in as text under the JOIN_TABELAS_ALIQ placeholder.
      parametros.add(new ParametroCampoValor("JOIN_TABELAS_ALIQ", getJoinTabelasAliq()));
      parametros.add(new ParametroCampoValor("WHERE", getWhere(metadadosRegistro)));

      try {

        IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
            EnumQueries.REGRA_ALIQ.toString(), parametros);

        for (Registro r : registros) {
          Inconsistencia inconsistencia = this.getInconsistencia(r);
          inconsistencias.add(inconsistencia);
        }
        // The iterator is closed once every row has been turned into an error.
        registros.fechar();
      } catch (ExcecaoAcessoPersistencia e) {
        throw new ExcecaoValidacao(e);
      }
      return inconsistencias;
    }

  /**
   * Each row yields one error on the field named by getCampoAliq, with no extra message value.
   */
  public Inconsistencia getInconsistencia(Registro r) {
    String idMsg = this.getMensagem();
    Campo campo = r.getCampo(getCampoAliq());
    return FabricaInconsistencia.getSingleton().getErro(
        idMsg, r,
        campo, null);
  }

  protected String getWhere(MetadadosRegistro metadadosRegistro) {

      List<ParametroCampoValor> parametros = new ArrayList<>();
      parametros.add(new ParametroCampoValor("PROC_REF_NULL", UtilValidador.getProcRefNull(metadadosRegistro, this.persistencia)));
      parametros.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
      parametros.add(new ParametroCampoValor("CST_PIS_COFINS", getCampoCst()));
      // ALIQ_BASICA is the empty string unless a subclass overrides getIgualAliqBasica.
      parametros.add(new ParametroCampoValor("ALIQ_BASICA", getIgualAliqBasica()));

      // Renders the subclass's WHERE query with these four values and returns the resulting SQL
      // text.
      return this.persistencia.getRegistroDAO().getSql(getEnumQueryWhere().name(), parametros);
  }

  /**
   * By default no basic-rate condition is added.
   */
  protected String getIgualAliqBasica() {
      return "";
  }

    public String [] getOutrosCamposMsg(){
        return null;
    }

  /**
   * Query id whose rendered text fills the WHERE placeholder.
   */
  protected abstract EnumQueries getEnumQueryWhere();

  /**
   * Join SQL placed in the JOIN_TABELAS_ALIQ placeholder.
   */
  protected abstract String getJoinTabelasAliq();

  protected abstract String getMensagem();

  protected abstract String getCampoAliq();

  protected abstract String getCampoCst();

}
