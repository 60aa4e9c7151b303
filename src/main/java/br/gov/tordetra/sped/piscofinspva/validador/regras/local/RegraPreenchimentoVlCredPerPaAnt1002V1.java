/*
 * Warns when VL_CRED_PER_PA_ANT is above zero for a filled COD_CRED outside the listed codes. It
 * uses the same code list and test as the VL_CRED_PER_EFD rule, but it applies them to this field
 * and raises a warning instead of an error.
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

public class RegraPreenchimentoVlCredPerPaAnt1002V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String codCred = registro.getCampo("COD_CRED").getValor();
		// An empty COD_CRED skips the check entirely.
		if (!Campo.verificaVazio(codCred)){
			String vlCredPerPaAnt = registro.getCampo("VL_CRED_PER_PA_ANT").getValor();

			// String.contains on the comma-joined list decides membership; e.g. 105 or 308 exempts
			// the record.
			if (! "105,106,201,202,203,204,205,206,207,208,301,302,303,304,305,306,307,308".contains(codCred) ){
				// The emptiness test comes first, so only a filled value is converted; a value of
				// zero passes.
				if (!Campo.verificaVazio(vlCredPerPaAnt) && UtilString.converteToBigDecimal(vlCredPerPaAnt).compareTo(BigDecimal.ZERO) > 0){
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}
		return inconsistencias;
	}
	
	
	/**
	 * The warning points at VL_CRED_PER_PA_ANT and passes no extra message argument.
	 */
	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("VL_CRED_PER_PA_ANT");
		return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_PREENCHIMENTO_VL_CRED_PER_PA_ANT_1002V1.name(),
				registro, campo, null);
	}
	
}
