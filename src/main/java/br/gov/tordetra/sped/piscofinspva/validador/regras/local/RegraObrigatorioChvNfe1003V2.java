/*
 * Requires CHV_NFE on model 55 records with IND_EMIT "0", unless COD_SIT is "05". parse loads the
 * fields with fallbacks, validarRegistro filters with early returns, and getInconsistencia builds
 * one error on the CHV_NFE field.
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

public class RegraObrigatorioChvNfe1003V2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	private String campoCorrespondente = "CHV_NFE";
	private String codMod;
	private String codSit;
	private String indEmit;
	private String chv;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);

        // A filled key ends the check at once, whatever the model or situation.
        if(!Campo.verificaVazio(chv)){
        	return inconsistencias;
        }
        
        // Unlike the CHV_CTE rule for IND_EMIT "0", which accepts only "00" and "01", this rule
        // excludes just "05".
        if(codSit.equals("05")){
        	return inconsistencias;
        }
        
        // Example: COD_MOD "55", IND_EMIT unreadable and so defaulted to "0", COD_SIT "00" and a
        // blank CHV_NFE together yield one error.
        if(codMod.equals("55") && indEmit.equals("0")){
        	inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_OBRIGATORIO_CHV_NFE.name()));
        }
        return inconsistencias;
	}

	private void parse(Registro registro){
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
			// If the CHV_NFE read throws, COD_MOD is skipped too, and both fields keep their
			// earlier values.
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
