/*
 * Checks the SLD_CRED field of a record against a balance derived from IND_DESC_CRED, VL_CRED_DISP
 * and VL_CRED_DESC, and in generation mode corrects it. Both validarRegistro and gerarRegistro
 * route into pesquisarInconsistencias. That method computes valorEsperado and then either records
 * an error or rewrites the field through the persistence DAO. The _inconsistencias list and
 * valorEsperado are instance state shared between the search and getInconsistencia, so
 * validarRegistro must reset the list before each search.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Regra
 * 
 */
public class RegraSldCred extends ValidadorAbstrato implements IValidadorAoLerRegistro,
			IGeradorAoLerRegistro{
	
	/**
	 * Expected balance from the latest pesquisarInconsistencias call; getInconsistencia formats it
	 * to two decimals for the message, so it must be set before that method is called.
	 */
	private BigDecimal valorEsperado = null;
	/**
	 * Holds the errors of the current validarRegistro call; gerarRegistro neither resets it nor
	 * adds to it.
	 */
	private List<Inconsistencia> _inconsistencias;
	
	/**
	 * Método responsável pela validação do registro.
	 * 
	 * @param registro 
	 * @return List
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<Inconsistencia>();
		
		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
			
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures reach the caller as validation exceptions.
			throw new ExcecaoValidacao(e);		}
		return _inconsistencias;
	}
	
	/**
	 * Recupera a inconsistencia
	 * 
	 * @param registro
	 * @return Inconsistencia
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SLD_CRED.name();
		Campo campo = registro.getCampo("SLD_CRED");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, 
				UtilString.formataBigDecimal(valorEsperado, 2));
	}
	
	/**
	 * Armazena os outros campos da mensagem.
	 * 
	 * @return String[]
	 */	
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	/**
	 * Método responsável pela geração do registro.
	 * 
	 * @param registro
	 */
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia{
		// Runs the same comparison as validation, but a mismatch overwrites SLD_CRED with the
		// expected balance instead of being reported.
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
	}
	
	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		String strSldCred = registro.getCampo("SLD_CRED").getValor();
		String vlCredDisp = registro.getCampo("VL_CRED_DISP").getValor();
		String vlCredDesc = registro.getCampo("VL_CRED_DESC").getValor();
		String indDescCred = registro.getCampo("IND_DESC_CRED").getValor();
		
		// The rule runs only when the indicator, the declared balance and the available credit are
		// all filled.
		if(!Campo.verificaVazio(indDescCred) && !Campo.verificaVazio(strSldCred) && !Campo.verificaVazio(vlCredDisp)){
			// Example: indicator 1 with VL_CRED_DISP 100 and VL_CRED_DESC 30 expects SLD_CRED 70;
			// indicator 0 expects zero; any other indicator returns without a check.
			if (indDescCred.equals("1"))
				valorEsperado = UtilString.converteToBigDecimal(vlCredDisp).subtract(UtilString.converteToBigDecimal(vlCredDesc));
			else if (indDescCred.equals("0"))
					valorEsperado = BigDecimal.ZERO;
			else
				return;
			BigDecimal sldCred = UtilString.converteToBigDecimal(strSldCred);
			// compareTo ignores scale, so 70.0 and 70.00 count as equal.
			if (sldCred.compareTo(valorEsperado) != 0) { // 0 é igual
				if(gerarValidar == EnumGerarValidar.VALIDAR){
					_inconsistencias.add(getInconsistencia(registro));
				}else if(gerarValidar == EnumGerarValidar.GERAR){
					persistencia.getRegistroDAO().atualizarCampo(registro, "SLD_CRED", 
							UtilString.formataBigDecimal(valorEsperado, 2));
				}
			}
		}
	}
}
