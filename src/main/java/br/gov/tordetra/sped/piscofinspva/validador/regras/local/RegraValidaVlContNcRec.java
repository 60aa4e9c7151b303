/*
 * Checks VL_CONT_NC_REC against VL_TOT_CONT_NC_DEV minus VL_RET_NC minus VL_OUT_DED_NC, floored at
 * zero, and during generation corrects it. validarRegistro and gerarRegistro share
 * pesquisarInconsistencias, differing only in the mode flag. In VALIDAR mode a mismatch adds an
 * error to the list that validarRegistro creates. In GERAR mode the expected value is written into
 * the record through the persistence DAO. The parsed amounts, the raw difference and the floored
 * result are kept in fields, and getInconsistencia reads valorCalculado from the run just made.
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

public class RegraValidaVlContNcRec extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro{
	
	private String campoVlContNcRec = "VL_CONT_NC_REC";
	private String campoVlTotContNcDev = "VL_TOT_CONT_NC_DEV";
	private String campoVlRetNc = "VL_RET_NC";
	private String campoVlOutDedNc = "VL_OUT_DED_NC";
	
	/**
	 * Parsed amounts of the latest checked record; they keep their values until the next record
	 * with all four fields filled.
	 */
	private BigDecimal vlContNcRec;
	private BigDecimal vlTotContNcDev;
	private BigDecimal vlRetNc;
	private BigDecimal vlOutDedNc;
	/**
	 * Raw difference before flooring, kept apart from valorCalculado so a negative result is still
	 * visible here.
	 */
	private BigDecimal subtracao;

	/**
	 * Expected VL_CONT_NC_REC value; it stays null until a record has all four fields filled, and
	 * getInconsistencia formats it for the message.
	 */
	private BigDecimal valorCalculado = null;
	
	private List<Inconsistencia> _inconsistencias;

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		// Rebuilt per record so errors never accumulate across calls; the VALIDAR branch below
		// depends on this list existing.
		_inconsistencias = new ArrayList();
		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence failures are rethrown as validation failures to fit this method's throws
			// clause.
			throw new ExcecaoValidacao(e);
		}
		return _inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_VL_CONT_NC_REC.name();
		Campo campo = registro.getCampo(campoVlContNcRec);
		// The error points at VL_CONT_NC_REC, and the message argument is the expected value
		// formatted to two decimals.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.formataBigDecimal(valorCalculado, 2));
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// GERAR mode: a mismatch rewrites the stored field rather than producing an error.
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);		
	}	

	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		
		String strVlContNcRec = registro.getCampo(campoVlContNcRec).getValor();
		String strVlOutDedNc = registro.getCampo(campoVlOutDedNc).getValor();
		String strVlRetNc = registro.getCampo(campoVlRetNc).getValor();
		String strVlTotContNcDev = registro.getCampo(campoVlTotContNcDev).getValor();
        
        // Any blank among the four values skips the record entirely, in both modes.
        if (!Campo.verificaVazio(strVlContNcRec)    &&
            !Campo.verificaVazio(strVlOutDedNc) && 
            !Campo.verificaVazio(strVlRetNc) && 
            !Campo.verificaVazio(strVlTotContNcDev)) {
        	
        	vlContNcRec = UtilString.converteToBigDecimal(strVlContNcRec);
        	vlOutDedNc = UtilString.converteToBigDecimal(strVlOutDedNc);        	
        	vlRetNc = UtilString.converteToBigDecimal(strVlRetNc);        	
        	vlTotContNcDev = UtilString.converteToBigDecimal(strVlTotContNcDev);
    		
    		// Example: 900,00 - 100,00 - 50,00 gives 750,00; 100,00 - 250,00 - 0,00 gives -150,00,
    		// which the floor below turns into zero.
    		subtracao = vlTotContNcDev.subtract(vlRetNc).subtract(vlOutDedNc);
            valorCalculado = subtracao;
            // A negative result is expected as 0,00: generation writes it, and validation
            // compares with and reports it.
            if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
                valorCalculado = BigDecimal.ZERO;
            }
    		
    		// compareTo ignores scale, so 750,0 matches 750,00.
    		if (vlContNcRec.compareTo(valorCalculado) != 0) {
    			if (gerarValidar == EnumGerarValidar.VALIDAR){
    				_inconsistencias.add(getInconsistencia(registro));
    			} else if (gerarValidar == EnumGerarValidar.GERAR){
	            	// Writes the expected value, formatted with two decimals, into VL_CONT_NC_REC
	            	// through the DAO of the inherited persistencia field.
	            	persistencia.getRegistroDAO().atualizarCampo(registro, campoVlContNcRec,UtilString.formataBigDecimal(valorCalculado,2));
    			}
    		}
        }
	}	
}
