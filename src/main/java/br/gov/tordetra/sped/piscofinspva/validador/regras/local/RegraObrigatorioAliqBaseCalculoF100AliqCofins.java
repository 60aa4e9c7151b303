package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**
 * Verifica o preenchimento obrigatório do campo conforme o CST_PIS ou CST_COFINS:
 * para os CST_PIS/COFINS informados nos intervalos [1;3] e [50;67] o preenchimento
 * do campo é obrigatório.
 */
public class RegraObrigatorioAliqBaseCalculoF100AliqCofins extends RegraObrigatorioAliqBaseCalculoF100Abstrata {

	/**
	 * ALIQ_COFINS must be filled when CST_COFINS is in [1;3] or [50;67].
	 */
	@Override
    public String getSufixo() {
    	return "COFINS";
    }

	@Override
    public String getNomeCampo() {
    	return "ALIQ_COFINS";
    }
}
