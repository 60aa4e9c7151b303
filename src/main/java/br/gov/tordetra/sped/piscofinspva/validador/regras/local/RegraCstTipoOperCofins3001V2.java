package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * CST informado deve corresponder a um CST válido para o indicador de tipo de
 * operação.
 * 
 */
public class RegraCstTipoOperCofins3001V2 extends RegraCstTipoOper3001V2Abstrata {

	/**
	 * Field name handed to the inherited 3001V2 CST check; this is the COFINS variant.
	 */
	@Override
	public String getNomeCampo() {
		return "CST_COFINS";
	}

}
