/*
 * Presumed-credit rate check: the rate field is joined only to NCM_ALIQ_AGRO_FRIGO, on the column
 * of the same name. Rows from the WHERE_REGRA_ALIQ_CREDITO_PRESUMIDO query are reported with
 * MSG_ALIQ_CREDITO_PRESUMIDO.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraAliqCreditoPresumidoAbstrata extends RegraAliqAbstrata {

  @Override
  protected String getJoinTabelasAliq() {
    List<ParametroCampoValor> parametros = new ArrayList<>();
    parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_AGRO_FRIGO"));
    parametros.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
    parametros.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq()));
    // Returns a single rendered join. Unlike the basic-credit checks there is no _CRED join, and
    // getIgualAliqBasica is not overridden, so ALIQ_BASICA is empty.
    return this.persistencia.getRegistroDAO().getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros);
  }

  @Override
  protected String getMensagem() {
    return MensagensValidador.MSG_ALIQ_CREDITO_PRESUMIDO.name();
  }

  @Override
  protected EnumQueries getEnumQueryWhere() {
    return EnumQueries.WHERE_REGRA_ALIQ_CREDITO_PRESUMIDO;
  }
}
