/*
 * Checks or corrects the VL_TOT_CONT_NC_PER field of one record type once every record has been
 * read. validarRegistro and gerarRegistro both delegate to pesquisarInconsistencias, which runs a
 * named query parameterised by the record id and a child id and then handles each returned row
 * according to the mode. In VALIDAR mode each row becomes an inconsistency in the shared list
 * field. In GERAR mode the stored record with the row's id gets the expected value written into
 * the field. The expected value is column 0 of the row, with dots turned into commas.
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

public class RegraValidaVlTotContNcPer extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros,
    IGeradorAoTerminarLeituraDeTodosRegistros {

  /**
   * Results of the latest validarRegistro call. It is replaced by a new list on each call, so an
   * earlier call's results are not carried over.
   */
  private List<Inconsistencia> inconsistencias;

  @Override
  public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
    // The list must exist before the search, because VALIDAR mode adds to this field; calling
    // pesquisarInconsistencias in that mode without this step would find no list.
    inconsistencias = new ArrayList<>();
    try {
      pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
    } catch (ExcecaoAcessoPersistencia e) {
      // Persistence failures are rewrapped, so callers of the validator only see ExcecaoValidacao.
      throw new ExcecaoValidacao(e);
    }
    return inconsistencias;
  }

  /**
   * Writes corrections instead of reporting them, and persistence errors reach the caller
   * unwrapped.
   */
  public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
    pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
  }

  /**
   * Every row the query returns is a record to act on, and column 0 holds its expected value.
   * Persistence errors go up to the caller.
   */
  public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
    List<ParametroCampoValor> parametros = new ArrayList<>();
    IRegistroDAO registroDAO = persistencia.getRegistroDAO();

    parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getId()));
    // The child id depends on the parent: "M200" gives FILHO "M210", and any other id, for example
    // "M600", gives "M610".
    parametros.add(new ParametroCampoValor("FILHO", "M200".equals(metadadosRegistro.getId()) ? "M210" : "M610"));

    Registro registroIncorreto;
    IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
        EnumQueries.REGRA_VALIDA_VL_TOT_CONT_NC_PER.toString(), parametros);

    try {
      for (Registro registro : registrosSemReferencia) {
        if (gerarValidar == EnumGerarValidar.VALIDAR) {
          inconsistencias.add(getInconsistencia(registro));
        } else if (gerarValidar == EnumGerarValidar.GERAR) {
          // The update goes to the record loaded by the row's id rather than to the query row
          // itself, which carries the query's columns.
          registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
          registroDAO.atualizarCampo(registroIncorreto, "VL_TOT_CONT_NC_PER", getValorEsperado(registro));
        }
      }
    } finally {
      // The iterator is closed even when building a message or updating a field throws.
      registrosSemReferencia.fechar();
    }
  }

  public Inconsistencia getInconsistencia(Registro registro) {
    String idMsg = MensagensValidador.MSG_VALIDA_VL_TOT_CONT_NC_PER.name();
    Campo campo = registro.getCampo("VL_TOT_CONT_NC_PER");
    // The expected value is computed again here from the same row, so the message shows the value
    // GERAR mode would write.
    return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
  }

  /**
   * No extra fields are named for the message.
   */
  public String[] getOutrosCamposMsg() {
    return null;
  }

  /**
   * Converts a dotted decimal to comma form, for example "1500.75" becomes "1500,75"; every dot is
   * replaced, not only the last.
   */
  private String getValorEsperado(Registro registro) {
    return registro.getCampo(0).getValor().replace('.', ',');
  }
}
