/*
 * Requires COD_PART when CST_PIS or CST_COFINS, read as an integer, lies between 50 and 66
 * inclusive. parse loads the three values into instance fields. validarRegistro returns nothing if
 * either CST is empty; otherwise it parses both and adds one error tied to COD_PART when the
 * participant code is missing.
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

public class RegraObrigatorioCodPart extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoCorrespondente = "COD_PART";
	private String codPart;
	private String cstPis;
	private String cstCofins;

	public List<Inconsistencia> validarRegistro(Registro registro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// Both CSTs must be present even though one in range is enough. A single empty CST skips
		// the rule entirely.
		if(Campo.verificaVazio(cstPis) || Campo.verificaVazio(cstCofins)){
			return inconsistencias;	
		}else{
			// A non-numeric value makes Integer.parseInt throw NumberFormatException. A leading
			// zero is accepted: "07" gives 7.
			int cstPisInt = Integer.parseInt(cstPis);
			int	cstCofinsInt = Integer.parseInt(cstCofins);
			// Example: CST_PIS "50" and CST_COFINS "01" give 50, which is inside the range, so an
			// empty COD_PART is flagged. "49" with "67" is outside the range and passes.
			if (Campo.verificaVazio(codPart) && ((50 <= cstPisInt && cstPisInt <= 66) || (50 <= cstCofinsInt && cstCofinsInt <= 66))) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		codPart = registro.getCampo(campoCorrespondente).getValor();
		cstPis = registro.getCampo("CST_PIS").getValor();
		cstCofins = registro.getCampo("CST_COFINS").getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_COD_PART.name();
		Campo campo = registro.getCampo(campoCorrespondente);
	
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null); 
	
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
