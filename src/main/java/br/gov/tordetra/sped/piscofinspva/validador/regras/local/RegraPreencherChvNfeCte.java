/*
 * Reports an error when a record fills its key field in a case where the key is not accepted.
 * CHV_NFE is checked when the record has that field, and CHV_CTE otherwise. parse picks the field
 * and its message and reads IND_EMIT, the key and COD_MOD into instance fields. validarRegistro
 * makes the decision, and getInconsistencia attaches the message chosen by parse to the key field.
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

public class RegraPreencherChvNfeCte extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente;
	private String codMod;
	private String indEmit;
	private String chv;
	private MensagensValidador msg;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		// An empty key is never an error.
		if (Campo.verificaVazio(chv)) {
			return inconsistencias;
		}
		// A filled key is accepted only with IND_EMIT "0" and either COD_MOD "55", or COD_MOD "57"
		// on a CHV_CTE record. Example: CHV_NFE filled with COD_MOD "01" gives an error.
		if (campoCorrespondente.equals("CHV_CTE") && codMod.equals("57") && indEmit.equals("0")) {			
			return inconsistencias;
		}
		if (codMod.equals("55") && indEmit.equals("0")) {
			return inconsistencias;	
		}
        inconsistencias.add(this.getInconsistencia(registro));		
		return inconsistencias;		

	}

	private void parse(Registro registro) {		
		try {
			// Sem o campo CHV_NFE no registro, a chave tratada passa a ser CHV_CTE
			registro.getCampo("CHV_NFE").getValor();
			this.campoCorrespondente = "CHV_NFE";
			msg = MensagensValidador.MSG_PREENCHER_CHV_NFE;			
		} catch (NullPointerException npe) {
			this.campoCorrespondente = "CHV_CTE";
			msg = MensagensValidador.MSG_PREENCHER_CHV_CTE;
		}
		try {
			this.indEmit = registro.getCampo("IND_EMIT").getValor();
		} catch (NullPointerException npe) {
			// When IND_EMIT cannot be read it is taken as "0", so only COD_MOD and the key field
			// decide the outcome.
			this.indEmit = "0";
		}
		try {
			this.chv = registro.getCampo(campoCorrespondente).getValor();
			this.codMod = registro.getCampo("COD_MOD").getValor();
		} catch (NullPointerException npe) {			
		}
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = msg.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
