/*
 * Requires ALIQ_PIS when CST_PIS falls in 1–3 or 50–67, through the F100 base rule.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraObrigatorioAliqBaseCalculoF100AliqPis extends RegraObrigatorioAliqBaseCalculoF100Abstrata {

	@Override
    public String getSufixo() {
    	return "PIS";
    }

	@Override
    public String getNomeCampo() {
    	return "ALIQ_PIS";
    }
}
