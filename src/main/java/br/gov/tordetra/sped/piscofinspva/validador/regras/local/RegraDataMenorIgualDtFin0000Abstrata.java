/*
 * Base for rules that compare one date field of a record, named by the subclass through
 * getCampoData, with DT_FIN of the Registro0000 record kept in the session. validarRegistro reads
 * both values and returns nothing when the record's field is empty. It adds the result of
 * getInconsistencia when UtilData.data1MenorIgualData2 rejects the pair. getInconsistencia is
 * public and overridable, which is how the Aviso subclass reports a warning instead while reusing
 * this check.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraDataMenorIgualDtFin0000Abstrata extends ValidadorAbstrato
		implements IValidadorAoLerRegistro {

	
	public abstract String getCampoData();
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
        final List<Inconsistencia> inconsistencias = new ArrayList<>();
        final Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
        final String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
        // Kept as a local rather than a field, so an instance carries no record state from one
        // call to the next.
        String data = registro.getCampo(getCampoData()).getValor();
        if (Campo.verificaVazio(data)) {
            return inconsistencias;
        }
        if (!UtilData.data1MenorIgualData2(data, dtFin0000)) {
            inconsistencias.add(getInconsistencia(registro));
        }
        
        return inconsistencias;
    }
	
    /**
     * Attaches the error to the same field that was compared, looked up again through
     * getCampoData.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
    	
        final String idMsg = MensagensValidador.MSG_DATA_MENOR_IGUAL_DT_FIN_0000.name();
        final Campo campo = registro.getCampo(getCampoData());

        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
	public String[] getOutrosCamposMsg() {
        return null;
    }

    /**
     * Package-private setter for the inherited session from which validarRegistro reads
     * Registro0000.
     */
    void setSessao(SessaoVep sessao) {
        this.sessao = sessao;
    }
	
}
