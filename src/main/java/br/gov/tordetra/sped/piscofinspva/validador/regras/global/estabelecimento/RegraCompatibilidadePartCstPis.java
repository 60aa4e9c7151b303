/*
 * Runs the participant-compatibility rule on CST_PIS, joining register 0150 through the COD_PART
 * field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraCompatibilidadePartCstPis extends RegraCompatibilidadePartAbstrata {

	@Override
	public String getNomeCampo() {

		return "CST_PIS";
	}

	@Override
	protected String getCampoCadastro() {

		return "COD_PART";
	}

}
