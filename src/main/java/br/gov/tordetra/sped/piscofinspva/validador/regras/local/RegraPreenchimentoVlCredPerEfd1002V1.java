/*
 * Warns when VL_CRED_PER_EFD is above zero for a filled COD_CRED outside the listed codes. The
 * value is only converted and compared when it is filled, and at most one warning is returned per
 * record.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraPreenchimentoVlCredPerEfd1002V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String codCred = registro.getCampo("COD_CRED").getValor();
		// An empty COD_CRED ends the check with an empty list.
		if (!Campo.verificaVazio(codCred)){
			String vlCredPerEfd = registro.getCampo("VL_CRED_PER_EFD").getValor();

			// Membership is a String.contains test on the comma-joined list; e.g. code 201 is
			// exempt whatever the value.
			if (! "105,106,201,202,203,204,205,206,207,208,301,302,303,304,305,306,307,308".contains(codCred) ){
				// Emptiness is tested first, so an empty field is never converted; zero passes and
				// only a positive value is flagged.
				if (!Campo.verificaVazio(vlCredPerEfd) && UtilString.converteToBigDecimal(vlCredPerEfd).compareTo(BigDecimal.ZERO) > 0){
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}
		return inconsistencias;
	}
	
	
	/**
	 * Warning severity; the field marked is VL_CRED_PER_EFD, so the message is shown against that
	 * field.
	 */
	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("VL_CRED_PER_EFD");
		return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_PREENCHIMENTO_VL_CRED_PER_PA_ANT_1002V1.name(),
				registro, campo, null);
	}
	
}
