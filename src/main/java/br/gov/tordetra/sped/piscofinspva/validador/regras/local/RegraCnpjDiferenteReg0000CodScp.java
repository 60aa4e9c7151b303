/*
 * Runs the eight-character CNPJ prefix comparison with 0000 on COD_SCP.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

public class RegraCnpjDiferenteReg0000CodScp extends RegraCnpjDiferenteReg0000Abstrata {

	@Override
	public String getCampoEmValidacao() {
		return "COD_SCP";
	}
}
