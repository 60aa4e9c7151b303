/*
 * Flags DT_INI when it does not start with "01" and IND_SIT_ESP is blank or anything other than
 * exactly 0 or 1. An empty DT_INI is never reported.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaDtIni extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorEstruturaDoRegistro {

    /**
     * Método de validação.
     * Pega os valores dos campos DT_INI e IND_SIT_ESP do registro e chama método de validacao.
     * 
     * @param Registro
     *            registro a ser validado.
     * @return Collection com as inconsistências.
     */
    public List<Inconsistencia> validarRegistro(Registro registro) {
	
    	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String indSitEsp = registro.getCampo("IND_SIT_ESP").getValor();
		String dataInicial = registro.getCampo("DT_INI").getValor();
		
		// An empty start date skips the check and returns an empty list.
		if (Campo.verificaVazio(dataInicial)) {
		    return inconsistencias;
		}  

		// matches requires the whole value to be 0 or 1, so "10" is treated like any other value
		// and triggers the date check. For example, situation "2" with a date beginning "15" gives
		// one error, while situation "1" never does.
		if ((Campo.verificaVazio(indSitEsp) || !indSitEsp.matches("0|1")) && !dataInicial.substring(0, 2).equals("01")) {
		    inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_DT_INI.name(), registro, registro.getCampo("DT_INI"), null));
		}
		return inconsistencias;
    }

    /**
     * Returns null rather than an empty array.
     */
    public String[] getOutrosCamposMsg() {
	return null;
    }

}
