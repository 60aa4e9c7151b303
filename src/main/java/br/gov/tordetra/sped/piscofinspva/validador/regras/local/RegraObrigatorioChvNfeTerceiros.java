/*
 * Requires CHV_NFE on model 55 records with IND_EMIT "1", except when COD_SIT is "05". parse fills
 * the instance fields with fallbacks when a read fails, and validarRegistro filters with early
 * returns. getInconsistencia picks the severity from DT_FIN of the Registro0000 kept in the
 * session, which must be stored there before a failing record is checked.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraObrigatorioChvNfeTerceiros extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String campoCorrespondente = "CHV_NFE";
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
        
        if(codSit.equals("05")){
        	return inconsistencias;
        }
        
        // IND_EMIT must be "1" here; an unreadable IND_EMIT becomes "0" in parse and never
        // matches.
        if(codMod.equals("55") && indEmit.equals("1")){
        	inconsistencias.add(getInconsistencia(registro, MensagensValidador.MSG_OBRIGATORIO_CHV_NFE_TERCEIROS.name()));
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
			// A throw on the key read skips COD_MOD as well, leaving both fields as they were.
			this.chv = registro.getCampo(campoCorrespondente).getValor();
			this.codMod = registro.getCampo("COD_MOD").getValor();
		}catch(NullPointerException npe){}
	}
	
	public Inconsistencia getInconsistencia(Registro registro, String idMsg) {
		// If the session returns null for "Registro0000", the next line throws a
		// NullPointerException.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
        Campo campo = registro.getCampo(campoCorrespondente);
        // A DT_FIN before the fixed cutoff yields a getAdvertencia result, and any other date a
        // getErro result, with the same message and field.
        if(UtilData.data1MenorData2(dtFin0000, "2012-04-01")){
        	return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
        }else{
        	return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
        }
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
