package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Verifica o preenchimento obrigatório do campo conforme o CST_PIS ou CST_COFINS:
 * para os CST_PIS/COFINS informados nos intervalos [1;3] e [50;67] o preenchimento
 * do campo é obrigatório.
 */
public class RegraObrigatorioAliqBaseCalculoF100VlBcPis extends RegraObrigatorioAliqBaseCalculoF100Abstrata {

	/**
	 * VL_BC_PIS must be filled when CST_PIS is in [1;3] or [50;67].
	 */
	@Override
    public String getSufixo() {
    	return "PIS";
    }

	@Override
    public String getNomeCampo() {
    	return "VL_BC_PIS";
    }
}
