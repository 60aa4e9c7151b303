/*
 * Rejects COD_TAB "13" when the start date DT_INI of Registro0000, read from the session, is
 * earlier than a fixed cutoff compared through UtilData.data1MenorData2. Any other code, and an
 * empty code, passes without error. The session must already hold Registro0000 under that key
 * before this rule runs.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValoresCodTab extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente = "COD_TAB";

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro#getOutrosCamposMsg()
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro#validarRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
     */
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        String codTab = registro.getCampo(campoCorrespondente).getValor();
        // Registro0000 and its DT_INI are read before the empty check, so the session lookup
        // happens even when COD_TAB is empty.
        Registro registro0000 = ((Registro) sessao.getObjetoNaSessao("Registro0000"));
        String dtIni0000 = registro0000.getCampo("DT_INI").getValor();

        if (Campo.verificaVazio(codTab)) {
            return inconsistencias;
        }
        
        // Both conditions must hold: the literal code "13" and a start date earlier than the
        // cutoff. The code comparison comes first, so the date is compared only for that code.
        if ("13".equals(codTab) && UtilData.data1MenorData2(dtIni0000, "01102012") ){
        	inconsistencias.add(getInconsistencia(registro));        	
        }
        
        return inconsistencias;

    }

    private Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_VALORES_COD_TAB.name();
        Campo campo = registro.getCampo(campoCorrespondente);
		// No extra argument is passed for the message, so it names only the field.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

    }

    /**
     * Lets the session be set from outside, which is how the Registro0000 lookup gets its data.
     */
    protected void setSessao(SessaoVep sessao) {
        this.sessao = sessao;
    }

}
