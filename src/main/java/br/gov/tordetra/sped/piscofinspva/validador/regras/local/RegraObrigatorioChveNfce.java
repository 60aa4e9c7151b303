/*
 * Requires CHV_NFE on model 65 records unless COD_SIT is "05". parse reads the three fields
 * without fallbacks, validarRegistro nests the checks, and getInconsistencia attaches one error to
 * CHV_NFE.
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

public class RegraObrigatorioChveNfce extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private String codMod;
	private String codSit;
	private String chvNfe;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro);
        
        // A blank model or situation skips the rule entirely, so no error is raised for those
        // records.
        if(!Campo.verificaVazio(codMod) && !Campo.verificaVazio(codSit)){
        	if(codMod.equals("65")){//NFC-e
        		if(!codSit.equals("05") && Campo.verificaVazio(chvNfe)){
                	inconsistencias.add(getInconsistencia(registro));
                }
            }
        }
        
        return inconsistencias;
	}

	private void parse(Registro registro){
		// There is no fallback here: if getCampo returns null for any of these three fields, a
		// NullPointerException propagates out of validarRegistro.
		this.codMod = registro.getCampo("COD_MOD").getValor();
		this.codSit = registro.getCampo("COD_SIT").getValor();
		this.chvNfe = registro.getCampo("CHV_NFE").getValor();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_CHVE_NFCE.name();
        Campo campo = registro.getCampo("CHV_NFE");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Lists COD_MOD and COD_SIT, the two fields that decide whether CHV_NFE is required.
		return new String[]{"COD_MOD","COD_SIT"};
	}
}
