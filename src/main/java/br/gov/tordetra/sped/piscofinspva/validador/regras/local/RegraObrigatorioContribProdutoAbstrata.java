/*
 * Base rule that requires one field, chosen by the subclass, whenever COD_CONT is "3" or "53".
 * Subclasses supply only getNomeCampo. parse reads that field and COD_CONT into instance fields,
 * validarRegistro tests them, and getInconsistencia attaches a single error to the same field.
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

public abstract class RegraObrigatorioContribProdutoAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String codCont;
	private String valorCampo;
	
	public List<Inconsistencia> validarRegistro(Registro registro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		
		if(Campo.verificaVazio(codCont)){
			//COD_CONT não foi preenchido: essa regra não apura nada
			return inconsistencias;
		}
		// The match is an exact string match, so "03" or "053" do not trigger the requirement. Any
		// other code leaves the field optional.
		if((codCont.equals("3") || codCont.equals("53")) && Campo.verificaVazio(valorCampo)){
				inconsistencias.add(getInconsistencia(registro));
			}
		
		return inconsistencias;
	}
	
	/**
	 * parse and getInconsistencia both use the returned name, so the value checked and the field
	 * blamed are always the same.
	 */
	public abstract String getNomeCampo();

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_CONTRIB_PRODUTO.name();
		Campo campo = registro.getCampo(this.getNomeCampo());
	
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,	null);
	
	}

	private void parse(Registro registro) {
		// Campo definido pela subclasse
		valorCampo = registro.getCampo(this.getNomeCampo()).getValor();
		codCont = registro.getCampo("COD_CONT").getValor();
	}
}
