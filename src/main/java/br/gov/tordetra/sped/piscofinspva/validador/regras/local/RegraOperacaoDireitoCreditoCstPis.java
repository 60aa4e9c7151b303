/*
 * Applies the inherited CST range warning to CST_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraOperacaoDireitoCreditoCstPis extends RegraOperacaoDireitoCreditoAbstrata {

	@Override
	public String getNomeCampo() {
		return "CST_PIS";
	}

}
