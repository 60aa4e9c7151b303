/*
 * Requires VL_CRED_DCOMP_PA_ANT to be filled for credit codes found in a fixed list and left empty
 * for every other code. Either failure adds one error pointing at that field. An empty COD_CRED
 * skips the check.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraPreenchimentoVlCredDCompPaAnt extends ValidadorAbstrato
		implements
			IValidadorAoLerRegistro {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorRegistro
	 * #getOutrosCamposMsg()
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro
	 * #validarRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao{
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		String codCred = registro.getCampo("COD_CRED").getValor();
		// Without a credit code neither branch can be chosen, so the record passes.
		if (Campo.verificaVazio(codCred)) return inconsistencias;

		String vlCredDCompPaAnt = registro.getCampo("VL_CRED_DCOMP_PA_ANT").getValor();
				
		// Para esses códigos de crédito o campo é obrigatório; para os demais não deve ser preenchido
		if ("301,302,303,304,308".indexOf(codCred) 	!= -1 ) {
			// A listed code with an empty value is an error; for example, code 301 with nothing
			// filled.
			if (Campo.verificaVazio(vlCredDCompPaAnt)) {
				inconsistencias.add(getInconsistencia(registro));
			} 
		} else {
			// For an unlisted code, any filled value is an error, because only emptiness is tested
			// here and not the amount.
			if (!Campo.verificaVazio(vlCredDCompPaAnt)) {
				inconsistencias.add(getInconsistencia(registro));						
			}
		}
		
		return inconsistencias;
	}
	private Inconsistencia getInconsistencia(Registro registro) {
		Campo  campoVlCredDCompPaAnt = registro.getCampo("VL_CRED_DCOMP_PA_ANT");
		
		// Unlike the VL_CRED_DCOMP_EFD rule, a failure here is an error built with getErro.
		return FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_PREENCHIMENTO_VL_CRED_DCOMP_PA_ANT.name(),
				registro, campoVlCredDCompPaAnt, null);		
		
	}
}
