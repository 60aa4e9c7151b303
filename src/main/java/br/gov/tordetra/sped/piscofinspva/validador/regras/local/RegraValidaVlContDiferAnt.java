/*
 * Checks that VL_CONT_DIFER_ANT equals VL_CONT_APUR_DIFER minus VL_CRED_DESC_DIFER.
 * validarRegistro resets the error list and runs pesquisarInconsistencias in VALIDAR mode. A
 * mismatch adds an inconsistency built by getInconsistencia, which reads the expected value that
 * the same run left in a field. The class has no gerarRegistro, and in GERAR mode a mismatch is
 * left as it is.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraValidaVlContDiferAnt extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoVlContDiferAnt = "VL_CONT_DIFER_ANT"; 
	private String campoVlContApurDifer = "VL_CONT_APUR_DIFER";
	private String campoVlCredDescDifer= "VL_CRED_DESC_DIFER";

	/**
	 * Parsed values of the latest checked record; they keep their last values between calls.
	 */
	private BigDecimal vlContDiferAnt;
	private BigDecimal vlContApurDifer;
	private BigDecimal vlCredDescDifer;

	/**
	 * Expected value from the last record that passed the blank check; getValorEsperado formats it
	 * for the message.
	 */
	private BigDecimal valorEsperado = null;

	private List<Inconsistencia> inconsistencias;

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		// A fresh list per record; pesquisarInconsistencias appends to it, so validation must go
		// through this method.
		inconsistencias = new ArrayList();
		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}

	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		
		String strVlContDiferAnt = registro.getCampo(campoVlContDiferAnt).getValor();
		String strVlCredDescDifer = registro.getCampo(campoVlCredDescDifer).getValor();
		String strVlContApurDifer = registro.getCampo(campoVlContApurDifer).getValor();

        // Only VL_CONT_DIFER_ANT and VL_CONT_APUR_DIFER are tested for blanks here;
        // VL_CRED_DESC_DIFER is converted as it stands.
        if (!Campo.verificaVazio(strVlContDiferAnt)    &&
            !Campo.verificaVazio(strVlContApurDifer)) {
		
        	vlContDiferAnt = UtilString.converteToBigDecimal(strVlContDiferAnt);
        	vlCredDescDifer = UtilString.converteToBigDecimal(strVlCredDescDifer);
        	vlContApurDifer = UtilString.converteToBigDecimal(strVlContApurDifer);

        	// Example: 800,00 - 150,00 expects 650,00. No floor at zero is applied, so 200,00 -
        	// 350,00 expects -150,00.
        	valorEsperado = vlContApurDifer.subtract(vlCredDescDifer); 
    		
    		if (vlContDiferAnt.compareTo(valorEsperado) != 0) {
    			// Only VALIDAR records an error; in any other mode a mismatch changes nothing.
    			if (gerarValidar == EnumGerarValidar.VALIDAR) {
    				inconsistencias.add(getInconsistencia(registro));
    			} 
    		}
        }
    }
	
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_VALIDA_VL_CONT_DIFER_ANT.name();
		Campo campo = registro.getCampo(campoVlContDiferAnt);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado());
	}

	private String getValorEsperado() {
		// The expected value goes into the message with two decimal places.
		return UtilString.formataBigDecimal(valorEsperado,2);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
