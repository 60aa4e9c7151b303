package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * DT_FIN must be the last day of its month unless IND_SIT_ESP holds a value other than "0".
 */
public class RegraValidaDtFin extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorEstruturaDoRegistro {

    /**
     * Field the error is attached to.
     */
    private String campoCorrespondente = "DT_FIN";
    private String indSitEsp;
    private String dataFinal;

    public RegraValidaDtFin() {
    }

    /**
     * Método de validação.
     * Pega os valores dos campos DT_FIN e IND_SIT_ESP do registro e chama método de validacao.
     * 
     * @param Registro
     *            registro a ser validado.
     * @return Collection com as inconsistências.
     */
    public List<Inconsistencia> validarRegistro(Registro registro) {

    	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
    	parse(registro);
        // An empty DT_FIN yields no error from this rule.
        if (Campo.verificaVazio(this.dataFinal)) {
            return inconsistencias;
        }   	
    	// With IND_SIT_ESP empty or "0", a day 30 in a 31-day month is an error; with "1" any day
    	// is accepted.
    	if ((Campo.verificaVazio(this.indSitEsp) || this.indSitEsp.equals("0")) && !UtilData.isUltimoDiaDoMes(this.dataFinal)) {
            inconsistencias.add(getInconsistencia(registro));
        }
        return inconsistencias;
    }

    /**
     * Both fields are read fresh on each call into instance state.
     */
    private void parse(Registro registro) {
		this.indSitEsp = registro.getCampo("IND_SIT_ESP").getValor();
		this.dataFinal = registro.getCampo("DT_FIN").getValor();
	}

    /**
     * Método responsável construir o objeto de inconsistência.
     * 
     * @param registro
     *            registro a ser validado.
     * @return inconsistência encontrada na validação.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_DT_FIN.name();
        Campo campo = registro.getCampo(this.campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

}
