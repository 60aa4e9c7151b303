/*
 * Walks every registry id known to the descriptor and checks that each record type that occurred
 * has a 9900 record stored in the session under "Registro9900" plus its id. A missing entry is an
 * error when the type occurred at least once, or when it is 9990 or 9999. Entries that are found
 * are parsed and then removed from the session.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RegraQtdRegBlcObrigatorio extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {

    private String regBlc;
    private String qtdRegBlc;

    public RegraQtdRegBlcObrigatorio() {
    }
    
    /**
     * Validação de registro
     * 
     */
    public List<Inconsistencia> validarRegistro(Registro registro) {
    	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
    	List<String> registrosOrdenados = descritor.getListaIdRegistros();
    	// Sorts the returned list in place, so ids are checked and reported in ascending text
    	// order.
    	Collections.sort(registrosOrdenados);
    	for (String id : registrosOrdenados) {
    		Registro registro9900 = (Registro) sessao.getObjetoNaSessao("Registro9900" + id);
    		if(registro9900 == null){
    			if(controleOcorrencia.getOcorrenciaRegistro(id) > 0 || id.equals("9990") || id.equals("9999")){
    				inconsistencias.add(getInconsistenciaRegBlcObrigatorio(registro, id));
    			}
    			continue;
    		}
			parse(registro9900);
    		// Removing the entry consumes it, so a second call on the same session reports every
    		// id that occurred as missing.
    		sessao.removeObjetoNaSessao("Registro9900" + id);
    	}
    	return inconsistencias;
    }
    
    private void parse(Registro registro) {
		regBlc = registro.getCampo("REG_BLC").getValor();
		String qtdInformada = registro.getCampo("QTD_REG_BLC").getValor();
		int i;
		// Uses the same zero stripping as the line-count rule: "0005" becomes "5", and at least
		// one digit is always kept.
		for (i = 0; i < qtdInformada.length() - 1; i++) {
			if (qtdInformada.charAt(i) != '0') {
				break;
			}
		}
		qtdRegBlc = qtdInformada.substring(i);
    }

    /**
     * Builds a warning, not an error, that points at QTD_REG_BLC and carries the given count as
     * its value.
     */
    public Inconsistencia getInconsistenciaRegBlc(Registro registro, long qtdLinReal) {
        String idMsg = MensagensValidador.MSG_QTD_REG_BLC.name();
        Campo campo = registro.getCampo("QTD_REG_BLC");
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, String.valueOf(qtdLinReal));
    }

    public Inconsistencia getInconsistenciaRegBlcObrigatorio(Registro registro, String id) {
        String idMsg = MensagensValidador.MSG_QTD_REG_BLC_OBRIGATORIO.name();
        Campo campo = registro.getCampo("REG");
        // The error points at the REG field of the record being validated, with 9900 as the value
        // and the missing id passed in a one-item list.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "9900", Arrays.asList(new String[]{id}));
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
