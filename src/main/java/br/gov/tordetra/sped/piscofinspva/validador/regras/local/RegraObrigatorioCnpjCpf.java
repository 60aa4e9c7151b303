/*
 * Requires CNPJ_CPF when IND_REC is "01" or "02", adding one error on CNPJ_CPF through
 * getInconsistencia. The two values are kept in instance fields that each call overwrites.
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

public class RegraObrigatorioCnpjCpf extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String cnpjCpf;
    private String indRec;
    
    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        
        this.cnpjCpf = registro.getCampo("CNPJ_CPF").getValor();
        this.indRec = registro.getCampo("IND_REC").getValor();
    	
        // A blank IND_REC ends the check with an empty list, so CNPJ_CPF is then never examined.
        if(Campo.verificaVazio(indRec)) return inconsistencias;
        
        // Example: IND_REC "02" with a blank CNPJ_CPF gives one error, while IND_REC "03" gives
        // none whatever CNPJ_CPF holds.
        if(("01".equals(indRec) || "02".equals(indRec)) && Campo.verificaVazio(cnpjCpf)){
        	inconsistencias.add(getInconsistencia(registro));
        }
        
        return inconsistencias;
    }

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_CNPJ_CPF.name();
        Campo campo = registro.getCampo("CNPJ_CPF");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
