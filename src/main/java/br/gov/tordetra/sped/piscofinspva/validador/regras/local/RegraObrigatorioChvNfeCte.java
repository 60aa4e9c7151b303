/*
 * Requires the document key for models 55 and 57 with IND_EMIT "0" and COD_SIT "00" or "01", on
 * records that carry either CHV_NFE or CHV_CTE. parse first decides which key field to use and
 * stores it in campoCorrespondente, then reads the other fields with fallbacks. Both
 * validarRegistro and getInconsistencia rely on that choice, so parse must run before them.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioChvNfeCte extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String campoCorrespondente;
	private String codMod;
	private String codSit;
	private String indEmit;
	private String chv;


	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);
        
        if(!Campo.verificaVazio(chv)){
        	return inconsistencias;
        }
        
        if(!codSit.equals("00") && !codSit.equals("01")){
        	return inconsistencias;
        }
        
        // The CHV_CTE message applies only when reading CHV_NFE failed; a model 57 record whose
        // CHV_NFE reads without error is never flagged here.
        if(campoCorrespondente.equals("CHV_CTE") && codMod.equals("57") && indEmit.equals("0")){
        	inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_OBRIGATORIO_CHV_CTE.name()));
        }
        // This check does not depend on the chosen key field, so a model 55 record without CHV_NFE
        // gets the CHV_NFE message on CHV_CTE. Because codMod cannot equal both "55" and "57", at
        // most one error is added.
        if(codMod.equals("55") && indEmit.equals("0")){
        	inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_OBRIGATORIO_CHV_NFE.name()));
        }
        
        return inconsistencias;
	}

	private void parse(Registro registro){
		// the key field is CHV_NFE when the record has it, otherwise CHV_CTE
		try{
			// The value is discarded; the read only tests whether a NullPointerException occurs.
			registro.getCampo("CHV_NFE").getValor();
			this.campoCorrespondente = "CHV_NFE";		
		}catch(NullPointerException npe){
			this.campoCorrespondente = "CHV_CTE";
		}
		try{
			this.indEmit = registro.getCampo("IND_EMIT").getValor();
		}catch(NullPointerException npe){
			this.indEmit = "0";
		}
		try{
			this.codSit = registro.getCampo("COD_SIT").getValor();
		}catch(NullPointerException npe){
			this.codSit = "00";
		}
		try{
			this.chv = registro.getCampo(campoCorrespondente).getValor();
			this.codMod = registro.getCampo("COD_MOD").getValor();
		}catch(NullPointerException npe){}
	}
	
	public Inconsistencia getInconsistencia(Registro registro, String idMsg) {
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
