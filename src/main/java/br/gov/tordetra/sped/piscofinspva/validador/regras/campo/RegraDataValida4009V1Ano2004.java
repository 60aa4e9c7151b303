/*
 * Date rule variant that rejects years before 2004 instead of 2002.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.campo;

public class RegraDataValida4009V1Ano2004 extends RegraDataValida4009V1 {

	@Override
	protected int getAnoMinimo() {
		return 2004;
	}
}
