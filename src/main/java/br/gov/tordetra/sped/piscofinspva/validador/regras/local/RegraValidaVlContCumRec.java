/*
 * Checks VL_CONT_CUM_REC against VL_TOT_CONT_CUM_PER minus VL_RET_CUM minus VL_OUT_DED_CUM,
 * floored at zero, and during generation corrects it. Both validarRegistro and gerarRegistro run
 * pesquisarInconsistencias, which does the arithmetic. Depending on the mode flag, it then either
 * appends an error or writes the expected value back through the persistence DAO. The computed
 * value is kept in a field so that getInconsistencia, called right after, can put it in the
 * message. The error list is also a field, rebuilt on each validarRegistro call.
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

public class RegraValidaVlContCumRec extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro{
	
	/**
	 * Expected value from the latest run that found all four fields filled; it stays null until
	 * then, and getInconsistencia formats whatever it holds.
	 */
	private BigDecimal valorCalculado = null;
	
	private List<Inconsistencia> _inconsistencias;

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		// A fresh list per call keeps errors from an earlier record from carrying over; the
		// VALIDAR branch of pesquisarInconsistencias appends here, so that branch relies on this
		// method having created the list.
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
		String idMsg = MensagensValidador.MSG_VALIDA_VL_CONT_CUM_REC.name();
		Campo campo = registro.getCampo("VL_CONT_CUM_REC");
		// The error points at VL_CONT_CUM_REC, and the message argument is the expected value
		// formatted to two decimals.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.formataBigDecimal(valorCalculado, 2));
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// Same check in GERAR mode: a mismatch overwrites the stored field instead of being
		// reported.
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);		
	}	

	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		String strVlContCumRec     = registro.getCampo("VL_CONT_CUM_REC").getValor();
		String strVlTotContCumPer  = registro.getCampo("VL_TOT_CONT_CUM_PER").getValor();
		String strVlRetCum         = registro.getCampo("VL_RET_CUM").getValor();
		String strVlOutDedCum      = registro.getCampo("VL_OUT_DED_CUM").getValor();

        // All four values must be filled; if any is blank, the record is neither checked nor
        // changed.
        if (!Campo.verificaVazio(strVlContCumRec)    &&
            !Campo.verificaVazio(strVlTotContCumPer) &&
            !Campo.verificaVazio(strVlRetCum)        &&
            !Campo.verificaVazio(strVlOutDedCum)) {
        
        	BigDecimal vlContCumRec = UtilString.converteToBigDecimal(strVlContCumRec);
        
        	BigDecimal vlTotContCumPer = UtilString.converteToBigDecimal(strVlTotContCumPer);
        	
        	BigDecimal vlRetCum = UtilString.converteToBigDecimal(strVlRetCum);
        	BigDecimal vlOutDedCum = UtilString.converteToBigDecimal(strVlOutDedCum);
            

	        // Example: 1000,00 - 300,00 - 200,00 gives 500,00, so a VL_CONT_CUM_REC of 450,00
	        // differs; 100,00 - 300,00 - 0,00 gives -200,00, which the floor below turns into
	        // zero.
	        valorCalculado = vlTotContCumPer.subtract(vlRetCum).subtract(vlOutDedCum);
	        // A negative result is expected as 0,00: generation writes it, and validation compares
	        // with and reports it.
	        if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
	            valorCalculado = BigDecimal.ZERO;
	        }
	        
	        // BigDecimal compareTo ignores scale, so 500,0 and 500,00 count as equal and raise
	        // nothing.
	        if (vlContCumRec.compareTo(valorCalculado) != 0) {
	        	
	        	if (gerarValidar == EnumGerarValidar.VALIDAR){
	        		
	        		_inconsistencias.add(getInconsistencia(registro));
	        		
	        	} else if (gerarValidar == EnumGerarValidar.GERAR){
	        		// Writes the expected value, formatted with two decimals, into VL_CONT_CUM_REC
	        		// through the DAO of the inherited persistencia field.
	        		persistencia.getRegistroDAO().atualizarCampo(registro, "VL_CONT_CUM_REC",UtilString.formataBigDecimal(valorCalculado,2));
	        	}
	        }
        }
	}	
}
