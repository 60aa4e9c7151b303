package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

/**Obrigatoriedade do campo PERC_REC_RECEB do registro F200.*/
public class RegraObrigatorioPercRecRecebF200 extends RegraObrigatorioCamposF200Abstrata {
	/**
	 * @see RegraObrigatorioCamposF200Abstrata#getNomeCampo()
	 */
	@Override
	public String getNomeCampo() {
		// Names the F200 field whose presence the parent rule enforces.
		return "PERC_REC_RECEB";
	}
}
