package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * CST informado deve corresponder a um CST válido para o indicador de tipo de
 * operação.
 * 
 */
public class RegraCstTipoOperPis3001V2 extends RegraCstTipoOper3001V2Abstrata {

	/**
	 * Same field as RegraCstTipoOperPis, but checked by the 3001V2 parent.
	 */
	@Override
	public String getNomeCampo() {
		return "CST_PIS";
	}
}
