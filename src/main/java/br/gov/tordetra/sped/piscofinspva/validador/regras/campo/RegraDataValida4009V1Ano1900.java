/*
 * Date rule variant that rejects years before 1900 instead of 2002.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

public class RegraDataValida4009V1Ano1900 extends RegraDataValida4009V1 {

	@Override
	protected int getAnoMinimo() {
		return 1900;
	}
}
