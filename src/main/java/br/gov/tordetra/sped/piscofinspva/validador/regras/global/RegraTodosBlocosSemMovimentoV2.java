/*
 * Same no-activity rule with P001 dropped from the movement check and P100 dropped from the
 * positive-value scan; everything else is inherited.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

public class RegraTodosBlocosSemMovimentoV2 extends RegraTodosBlocosSemMovimento {

	@Override
	public String[] getListaNoMinimoUmPreenchido() {
        final String lista[] = {"M200","M600","1100","1300","1500","1700","1800"};
        return lista;
	}

	@Override
	public String[] getListaIsMovimentoOK() {
        final String lista[] = {"A001","C001","D001","F001","I001","1001"};
        return lista;
	}

}
