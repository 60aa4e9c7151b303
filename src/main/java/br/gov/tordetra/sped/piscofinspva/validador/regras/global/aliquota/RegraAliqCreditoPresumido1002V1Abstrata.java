/*
 * Presumed-credit rate check that joins the rate field to NCM_ALIQ_AGRO_FRIGO and
 * NCM_ALIQ_OUTROS_DIFER. Matches from the WHERE_REGRA_ALIQ_CREDITO_PRESUMIDO_1002_V1 query are
 * reported with MSG_ALIQ_CREDITO_PRESUMIDO. No basic-rate condition is added, so ALIQ_BASICA stays
 * empty.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraAliqCreditoPresumido1002V1Abstrata extends RegraAliqAbstrata {

  @Override
  protected String getJoinTabelasAliq() {
    List<ParametroCampoValor> parametros = new ArrayList<>();
    parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_AGRO_FRIGO"));
    parametros.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
    // The AGRO_FRIGO join uses the same column name as the rate field.
    parametros.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq()));

    StringBuilder sql = new StringBuilder(this.persistencia.getRegistroDAO()
        .getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));
    sql.append(" ");

    parametros = new ArrayList<>();
    parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_OUTROS_DIFER"));
    parametros.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
    // The OUTROS_DIFER join compares against the _CRED column, for example ALIQ_PIS_CRED for
    // ALIQ_PIS.
    parametros.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq() + "_CRED"));
    sql.append(this.persistencia.getRegistroDAO()
        .getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));
    // Appended right after the second join's text, this condition keeps only OUTROS_DIFER codes
    // whose first character is '9'.
    sql.append(" AND SUBSTRING(NCM_ALIQ_OUTROS_DIFER.CODIGO, 1, 1) = '9'");
    return sql.toString();
  }

  @Override
  protected String getMensagem() {
    return MensagensValidador.MSG_ALIQ_CREDITO_PRESUMIDO.name();
  }

  @Override
  protected EnumQueries getEnumQueryWhere() {
    return EnumQueries.WHERE_REGRA_ALIQ_CREDITO_PRESUMIDO_1002_V1;
  }
}
