/*
 * Date rule variant that rejects years before 1970 instead of 2002.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

public class RegraDataValida4009V1Ano1970 extends RegraDataValida4009V1 {

	@Override
	protected int getAnoMinimo() {
		return 1970;
	}
}
