package br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.credito;

/**
 * Positions index each credit table row and must match the slot order 0 to 11. ALIQ_F100 and
 * IND_ATIV_0000 exist only in the twelve-slot tables; ApuracaoCredito rows stop at CFOP.
 */
public enum EnumCamposApuracaoCredito {

	CST(0),
	IND_ORIG_CRED(1),
	ALIQ_PIS(2),
	ALIQ_COFINS(3),
	ALIQ_QUANT(4),
	NAT_BC_CRED_IGUAL_DIFERENTE(5),
	NAT_BC_CRED(6),
	NCM_01_02(7),
	COD_PART(8),
	CFOP(9),
	ALIQ_F100(10),
	IND_ATIV_0000(11);

	private int posicaoCampo;

	EnumCamposApuracaoCredito(int posicaoCampo) {
		this.posicaoCampo = posicaoCampo;
	}

	public int getPosicaoCampo() {
		return posicaoCampo;
	}
}
