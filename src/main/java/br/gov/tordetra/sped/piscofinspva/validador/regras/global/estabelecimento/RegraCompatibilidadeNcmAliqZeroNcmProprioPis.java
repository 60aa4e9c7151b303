/*
 * Points the own-NCM zero-rate compatibility check at CST_PIS.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global.estabelecimento;

public class RegraCompatibilidadeNcmAliqZeroNcmProprioPis extends RegraCompatibilidadeNcmAliqZeroNcmProprioAbstrata {

	@Override
	protected String getNomeCampo() {
		return "CST_PIS";
	}

}
