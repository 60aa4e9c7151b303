/*
 * Validates one record as it is read: when COD_CRED is filled and is not one of the listed codes,
 * a VL_CRED_DCOMP_PA_ANT above zero produces one warning on that field; in every other case the
 * returned list is empty.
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

/**
 * Advertencia quando VL_CRED_DCOMP_PA_ANT e maior que zero para um COD_CRED
 * fora da lista de codigos permitidos.
 */
public class RegraPreenchimentoVlCredDCompPaAnt1002V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String codCred = registro.getCampo("COD_CRED").getValor();
		// An empty COD_CRED skips the whole check, so the record passes.
		if (!Campo.verificaVazio(codCred)){
			String vlCredDCompPaAnt = registro.getCampo("VL_CRED_DCOMP_PA_ANT").getValor();

			// String.contains tests membership against the comma-joined list, so codes 301 to 308
			// exempt the record from the check.
			if (! "301,302,303,304,305,306,307,308".contains(codCred) ){
				// Empty or zero values pass; only a value strictly above zero, e.g. one converting
				// to 0.01, raises the warning.
				if (!Campo.verificaVazio(vlCredDCompPaAnt) && UtilString.converteToBigDecimal(vlCredDCompPaAnt).compareTo(BigDecimal.ZERO) > 0){
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}
		return inconsistencias;
	}
	
	
	/**
	 * Builds a warning, not an error, pointing at VL_CRED_DCOMP_PA_ANT with no extra message
	 * argument.
	 */
	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("VL_CRED_DCOMP_PA_ANT");
		return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_PREENCHIMENTO_VL_CRED_DCOMP_PA_ANT_1002V1.name(),
				registro, campo, null);
	}
	
}
