/*
 * Flags a record whose CFOP is blank when its model, situation and document count call for one.
 * validarRegistro loads four fields into instance fields and converts the count to a BigDecimal.
 * It then walks nested conditions, and only when every one holds does it ask getInconsistencia for
 * a single error tied to the CFOP field.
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioCfop extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Holds values of the record being validated; each call to validarRegistro overwrites them, so
     * they carry nothing from one record to the next.
     */
    private String cfop;
    private String codMod;
    private String codSit;
    private String quantDoc;
    private BigDecimal qtdDoc;
    
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        this.cfop = registro.getCampo("CFOP").getValor();
        this.codMod = registro.getCampo("COD_MOD").getValor();
        this.codSit = registro.getCampo("COD_SIT").getValor();
        this.quantDoc = registro.getCampo("QUANT_DOC").getValor();
        this.qtdDoc = UtilString.converteToBigDecimal(quantDoc);
        
    	if(!Campo.verificaVazio(codMod) && !Campo.verificaVazio(codSit) && !Campo.verificaVazio(quantDoc)){
    		// This is a substring test on the space-separated list: for "1b", toUpperCase gives
    		// "1B", which is found at index 3, so the model counts as listed.
    		if(!("01 1B 04 06 55 59".indexOf(codMod.toUpperCase()) < 0)){
        		if(!"02".equals(codSit)){
        			// Only a count above zero demands a CFOP; a QUANT_DOC of "0" stops the check
        			// here.
        			if(qtdDoc.compareTo(BigDecimal.ZERO) > 0){
    					if(Campo.verificaVazio(cfop)){
        					inconsistencias.add(getInconsistencia(registro));
        				}
    				}
    			}
        	}
    	}
        return inconsistencias;
    }

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_CFOP.name();
        Campo campo = registro.getCampo("CFOP");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
