/*
 * Runs the fixed REGRA_VL_PIS_ST_C175 query for the given record type and turns every row it
 * returns into an error on that row's VL_PIS_ST field. Each row must also carry a valor_esperado
 * column, whose value is put into the message. The class joins the validation run through
 * IValidadorAoTerminarLeituraDeTodosRegistros. Persistence failures are rethrown as
 * ExcecaoValidacao.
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

public class RegraVlPisStC175 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

  public RegraVlPisStC175() {
  }

  /**
   * No extra fields are named for the message, and null is returned rather than an empty array.
   */
  public String [] getOutrosCamposMsg() {
    return null;
  }

  @Override
  public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {

    IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

    List<Inconsistencia> inconsistencias = new ArrayList<>();
    // Stays empty, so the query runs with no placeholders filled in.
    List<ParametroCampoValor> parametros = new ArrayList<>();
    try {

      IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
          EnumQueries.REGRA_VL_PIS_ST_C175.toString(), parametros);

      for (Registro r : registrosSemReferencia) {
        Inconsistencia inconsistencia = this.getInconsistencia(r);
        inconsistencias.add(inconsistencia);
      }
      // Closed only after the loop has gone through every row.
      registrosSemReferencia.fechar();
    } catch (ExcecaoAcessoPersistencia e) {
      throw new ExcecaoValidacao(e);
    }
    return inconsistencias;


  }

  public Inconsistencia getInconsistencia(Registro r) {
    // The error is attached to VL_PIS_ST, and the query's valor_esperado column supplies the extra
    // value shown in the message, so the query and this method must agree on that column name.
    Campo campo = r.getCampo("VL_PIS_ST");
    return FabricaInconsistencia.getSingleton().getErro(
        MensagensValidador.MSG_VL_PIS_ST_C175.name(), r,
        campo, r.getCampo("valor_esperado").getValor());
  }
}
