/*
 * Flags a record whose PARC_OPER_NAO_BC_CRED is larger than its operation value. That value comes
 * from VL_OPER_DEP on F120 records and from VL_OPER_AQUIS on every other record. validarRegistro
 * first has parse load both strings into instance fields, then compares them as BigDecimal. When
 * the part is larger, it asks getInconsistencia for an error tied to the PARC_OPER_NAO_BC_CRED
 * field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraParcOperNaoBcCred extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "PARC_OPER_NAO_BC_CRED";
	private String parcOper;
	private String vlOper;

	public RegraParcOperNaoBcCred() {
		super();
	}

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		// An empty value on either side leaves nothing to compare, so no error is raised. Example:
		// 150.00 against 100.00 gives compareTo 1 and one error, while equal values pass.
		if (!Campo.verificaVazio(parcOper) && !Campo.verificaVazio(vlOper)) {
			if (UtilString.converteToBigDecimal(parcOper).compareTo(
					UtilString.converteToBigDecimal(vlOper)) > 0) {
				inconsistencias.add(this.getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	/**
	 * Both fields are overwritten on every call, so the comparison always uses the record just
	 * passed in.
	 */
	private void parse(Registro registro) {
		parcOper = registro.getCampo(campoCorrespondente).getValor();
		if ("F120".equals(registro.getMetadadosRegistro().getId())) {
			vlOper = registro.getCampo("VL_OPER_DEP").getValor();
		} else {
			vlOper = registro.getCampo("VL_OPER_AQUIS").getValor();
		}
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PARC_OPER_NAO_BC_CRED.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
