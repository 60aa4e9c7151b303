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

/**
 * Validar a obrigatoriedade do preenchimento/não preenchimento do cód. do município de acordo com o cód. do país:
 *
 * - Se cód. do país tiver valor diferente de 1058, o cód. do município não deve ser informado ou deve ser 9999999
 * - Se cód. do país tiver valor 1058 campo deve ser informado.
 *
 */
public class RegraObrigatorioParaBrasil extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * These fields are protected and are overwritten by parse on each call.
	 */
	protected String campoCodMun;
	private String campoCodPais;
	private String codMun;
	protected String codPais;

	public RegraObrigatorioParaBrasil() {
		campoCodMun = "COD_MUN";
		campoCodPais = "COD_PAIS";
		codMun = null;
		codPais = null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// If COD_PAIS is empty, no error is reported.
		if (Campo.verificaVazio(codPais)) {
			return inconsistencias;
		}

		// For any country other than 1058, COD_MUN may be empty or "9999999". Any other value is
		// reported.
		if (!codPais.equals("1058")) {
			if (Campo.verificaVazio(codMun)) {
				return inconsistencias;
			}

			if (codMun.equals("9999999")) {
				return inconsistencias;
			}
			// Execution continues after this block. COD_MUN is non-empty here, so the check below
			// adds no second error.
			inconsistencias.add(getInconsistencia(registro));
		}

		// With COD_PAIS 1058, only an empty COD_MUN is an error, so "9999999" is accepted.
		if (Campo.verificaVazio(codMun)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		codPais = registro.getCampo(this.campoCodPais).getValor();
		codMun = registro.getCampo(this.campoCodMun).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_PARA_BRASIL.name();
		// The error is always attached to COD_MUN.
		Campo campo = registro.getCampo("COD_MUN");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
