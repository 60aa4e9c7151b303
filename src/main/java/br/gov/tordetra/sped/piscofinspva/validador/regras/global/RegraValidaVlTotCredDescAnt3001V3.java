/*
 * Checks or corrects VL_TOT_CRED_DESC_ANT on one record type using the
 * REGRA_VALIDA_VL_TOT_CRED_DESC_ANT_3001_V3 query, with the source of the expected value chosen by
 * COD_INC_TRIB of a Registro0110 object in the session. For codes "1" and "3", the query gets REGA
 * set to the record id and REGB set to "1100" or "1500", and each returned row carries the
 * expected value in column 0. For any other code, only the first stored record of the type is held
 * to "0,00". validarRegistro and gerarRegistro share pesquisarInconsistencias, one collecting
 * inconsistencies in the list field and the other updating storage. The search relies on the
 * inherited sessao, descritor and persistencia.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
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

public class RegraValidaVlTotCredDescAnt3001V3 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros,
    IGeradorAoTerminarLeituraDeTodosRegistros {

  /**
   * Results of the latest validarRegistro call; it is rebuilt on every call and unused when
   * generating.
   */
  private List<Inconsistencia> _inconsistencias;

  @Override
  public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
    // Must exist before searching, since VALIDAR mode appends to it in either branch.
    _inconsistencias = new ArrayList<>();

    try {
      pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
    } catch (ExcecaoAcessoPersistencia e) {
      // Persistence errors surface as ExcecaoValidacao, and partial results are discarded.
      throw new ExcecaoValidacao(e);
    }
    return _inconsistencias;
  }

  /**
   * The caller chooses the expected value: the row's column 0 in the query branch, or "0,00"
   * otherwise.
   */
  public Inconsistencia getInconsistencia(String valorEsperado, Registro registroValidado) {
    String idMsg = MensagensValidador.MSG_VALIDA_VL_TOT_CRED_DESC_ANT.name();
    Campo campo = registroValidado.getCampo("VL_TOT_CRED_DESC_ANT");
    return FabricaInconsistencia.getSingleton().getErro(idMsg, registroValidado, campo, valorEsperado);
  }

  public String[] getOutrosCamposMsg() {
    return null;
  }

  /**
   * Assigns the inherited session that the search reads Registro0110 from.
   */
  void setSessao(SessaoVep sessao) {
    this.sessao = sessao;

  }

  /**
   * Assigns the inherited descriptor, needed only by the zero branch to resolve metadata by id.
   */
  void setDescritor(DescritorEscrituracao descritor) {
    this.descritor = descritor;

  }

  public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
    pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
  }

  public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar)
                                                                                                          throws ExcecaoAcessoPersistencia {
    IRegistroDAO registroDAO = persistencia.getRegistroDAO();

    Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110");
    // If no Registro0110 is in the session, the code becomes "" and the zero branch applies.
    String codIncTrib = registro0110 == null ? "" : registro0110.getCampo("COD_INC_TRIB").getValor();
    // COD_INC_TRIB 1 ou 3: valor esperado vem da consulta; demais casos: valor esperado é zero.
    if (("1".equals(codIncTrib)) || ("3".equals(codIncTrib))) {
      List<ParametroCampoValor> parametros = new ArrayList<>();
      // "M200" pairs with REGB "1100", and every other id, for example "M600", pairs with "1500".
      String regB = "M200".equals(metadadosRegistro.getId()) ? "1100" : "1500";

      parametros.add(new ParametroCampoValor("REGA", metadadosRegistro.getId()));
      parametros.add(new ParametroCampoValor("REGB", regB));

      IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,
          EnumQueries.REGRA_VALIDA_VL_TOT_CRED_DESC_ANT_3001_V3.toString(), parametros);
      try {
        for (Registro registro : registros) {
          if (gerarValidar == EnumGerarValidar.VALIDAR) {
            _inconsistencias.add(getInconsistencia(getValorEsperado(registro), registro));
          } else if (gerarValidar == EnumGerarValidar.GERAR) {
            // Loads the stored record by the row's id so the update lands on it rather than on the
            // query row.
            Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
            registroDAO.atualizarCampo(registroIncorreto, "VL_TOT_CRED_DESC_ANT", getValorEsperado(registro));
          }
        }
      } finally {
        // Closes the iterator even when a message build or update throws.
        registros.fechar();
      }

    } else {
      Registro registroValidado = null;
      // An empty parameter list means no filter, so only the first stored record of this type is
      // examined; if there is none, nothing is done.
      registroValidado = registroDAO.selecionarPrimeiroRegistro(descritor.getMetadadosRegistro(metadadosRegistro.getId()),
          new ArrayList<ParametroCampoValor>());

      // A string comparison: values such as "0" or "0,0" differ from "0,00" and get reported or
      // overwritten.
      if ((registroValidado != null) && (!"0,00".equals(registroValidado.getCampo("VL_TOT_CRED_DESC_ANT").getValor()))) {

        if (gerarValidar == EnumGerarValidar.VALIDAR) {
          _inconsistencias.add(getInconsistencia("0,00", registroValidado));
        } else if (gerarValidar == EnumGerarValidar.GERAR) {
          registroDAO.atualizarCampo(registroValidado, "VL_TOT_CRED_DESC_ANT", "0,00");
        }

      }

    }
  }

  /**
   * Converts a dotted decimal to comma form, for example "310.5" becomes "310,5"; a null value
   * here would throw NullPointerException.
   */
  private String getValorEsperado(Registro registro) {
    return registro.getCampo(0).getValor().replace('.', ',');
  }
}
