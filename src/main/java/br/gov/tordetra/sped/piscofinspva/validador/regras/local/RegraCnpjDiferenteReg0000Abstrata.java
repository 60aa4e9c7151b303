/*
 * Warns when the first eight characters of a field chosen by the subclass equal the first eight
 * characters of CNPJ in the 0000 record held in the session. The subclass names the field through
 * getCampoEmValidacao. An empty field passes, and the result is a warning, not an error.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraCnpjDiferenteReg0000Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public abstract String getCampoEmValidacao();

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Relies on the session already holding Registro0000 with a CNPJ of at least eight
		// characters.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String cnpj0000 = registro0000.getCampo("CNPJ").getValor();
		String cnpj = registro.getCampo(getCampoEmValidacao()).getValor();
		if (Campo.verificaVazio(cnpj)) {
			return inconsistencias;
		}
		// A value shorter than eight characters is kept whole, so it can never equal the
		// eight-character prefix; for example, "1234567" passes.
		cnpj = cnpj.length() < 8 ? cnpj : cnpj.substring(0, 8);

		/*
		 * Os primeiros oito dígitos do campo em validação não podem ser iguais
		 * aos primeiros oito dígitos do CNPJ do registro 0000.
		 */
		if (cnpj0000.substring(0, 8).equals(cnpj)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton()
                    .getAdvertencia(MensagensValidador.MSG_CNPJ_DIFERENTE_REG_0000.name(), registro,
                            registro.getCampo(getCampoEmValidacao()), null));
		}

		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}

}
