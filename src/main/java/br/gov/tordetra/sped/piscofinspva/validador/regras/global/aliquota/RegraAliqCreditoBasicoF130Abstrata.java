/*
 * Builds the F130 basic-credit rate check: the rate field is joined to NCM_ALIQ_MONO_DIFER and
 * NCM_ALIQ_OUTROS_DIFER, and a basic-rate condition is picked by tax. Matches from the
 * WHERE_REGRA_ALIQ_CREDITO_BASICO_F130 query are reported with MSG_ALIQ_CREDITO_BASICO.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.aliquota;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.EnumApuracao;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraAliqCreditoBasicoF130Abstrata extends RegraAliqAbstrata {

  @Override
  protected String getJoinTabelasAliq() {
    List<ParametroCampoValor> parametros = new ArrayList<>();
    parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_MONO_DIFER"));
    parametros.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
    // The MONO_DIFER join uses the same column name as the rate field.
    parametros.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq()));

    StringBuilder sql = new StringBuilder(this.persistencia.getRegistroDAO()
        .getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros));
    // Separator between the two rendered join fragments.
    sql.append(" ");

    parametros = new ArrayList<>();
    parametros.add(new ParametroCampoValor("TABELA", "NCM_ALIQ_OUTROS_DIFER"));
    parametros.add(new ParametroCampoValor("ALIQ", getCampoAliq()));
    // The OUTROS_DIFER join reads the _CRED column, so ALIQ_COFINS pairs with ALIQ_COFINS_CRED.
    parametros.add(new ParametroCampoValor("ALIQ_TABELA", getCampoAliq() + "_CRED"));
    return sql.append(this.persistencia.getRegistroDAO()
        .getSql(EnumAliq.JOIN_TABELA_ALIQ.name(), parametros)).toString();
  }

  @Override
  protected String getIgualAliqBasica() {
    // ALIQ_PIS gets ALIQ_0_650_1_650, and every other rate field gets ALIQ_3_000_7_600.
    if (getCampoAliq().equals("ALIQ_PIS")) {
      return  this.persistencia.getRegistroDAO().getSql(EnumApuracao.ALIQ_0_650_1_650.name(), new ArrayList<>());
    } else {
      return  this.persistencia.getRegistroDAO().getSql(EnumApuracao.ALIQ_3_000_7_600.name(), new ArrayList<>());
    }
  }

  @Override
  protected String getMensagem() {
    return MensagensValidador.MSG_ALIQ_CREDITO_BASICO.name();
  }

  @Override
  protected EnumQueries getEnumQueryWhere() {
    // This query id is the only difference from the non-F130 basic-credit base class.
    return EnumQueries.WHERE_REGRA_ALIQ_CREDITO_BASICO_F130;
  }

}
