package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * CST informado deve corresponder a um CST válido para o indicador de tipo de
 * operação.
 * 
 */
public class RegraCstTipoOperPis extends RegraCstTipoOperAbstrata {

	/**
	 * Same PIS field as RegraCstTipoOperPis3001V2, but checked by RegraCstTipoOperAbstrata
	 * instead.
	 */
	@Override
	public String getNomeCampo() {
		return "CST_PIS";
	}

}
