/*
 * Checks that VL_TOT_CRED_APU equals VL_CRED_APU plus VL_CRED_EXT_APU, reporting a mismatch on
 * VL_TOT_CRED_APU. validarRegistro builds a new list on each call and stores the computed sum in a
 * field. The private getInconsistencia then formats that sum for the message.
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

public class RegraValidaVlTotCredApu extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Written by validarRegistro before getInconsistencia reads it, so each message shows the sum
	 * from the same call.
	 */
	private BigDecimal _valorCalculado;

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro#getOutrosCamposMsg()
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro#validarRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String strVlTotCredApu = registro.getCampo("VL_TOT_CRED_APU").getValor();
		String strVlCredApu = registro.getCampo("VL_CRED_APU").getValor();
		String strVlCredExtApu = registro.getCampo("VL_CRED_EXT_APU").getValor();

		// The total and VL_CRED_APU are both required. If either is empty, the rule returns an
		// empty list without checking.
		if (Campo.verificaVazio(strVlTotCredApu)  || Campo.verificaVazio(strVlCredApu)  ){
			return inconsistencias;
		}

		// Only the extended credit is optional, and it counts as zero when empty.
		if (Campo.verificaVazio(strVlCredExtApu)){
			strVlCredExtApu= "0";
		}

		BigDecimal vlTotCredApu = UtilString.converteToBigDecimal(strVlTotCredApu);
		BigDecimal vlCredApu = UtilString.converteToBigDecimal(strVlCredApu);
		BigDecimal vlCredExtApu = UtilString.converteToBigDecimal(strVlCredExtApu);

		// Example: VL_CRED_APU 80 and VL_CRED_EXT_APU 20 give 100. An empty extended credit gives
		// 80.
		_valorCalculado = vlCredApu.add(vlCredExtApu);

		// compareTo ignores scale, so 100 and 100.00 match.
		if (vlTotCredApu.compareTo(_valorCalculado) != 0){
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro){

		Campo campo = registro.getCampo("VL_TOT_CRED_APU");

		// The message carries the computed sum with two decimals.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_VL_TOT_CRED_APU.name(), registro, campo,
				UtilString.formataBigDecimal(_valorCalculado, 2));
	}


}
