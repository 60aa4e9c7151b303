/*
 * Requires CNPJ unless IND_ORI_DED is "01", adding one MSG_CAMPO_OBRIGATORIO error on the CNPJ
 * field. parse copies both values into instance fields before the check.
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

public class RegraObrigatorioCnpjF700 extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	private String campoCorrespondente = "CNPJ";
	private String cnpj;
	private String indOriDed;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// Because equals is called on the constant, a null IND_ORI_DED also counts as not "01".
		// Example: "02" with a blank CNPJ gives an error, while "01" never does.
		if(!"01".equals(indOriDed) && Campo.verificaVazio(cnpj)){ 
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	/**
	 * There is no fallback: if getCampo returns null for either field, this throws a
	 * NullPointerException.
	 */
	private void parse(Registro registro){
		this.cnpj = registro.getCampo(campoCorrespondente).getValor();
		this.indOriDed = registro.getCampo("IND_ORI_DED").getValor();
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
}
}
