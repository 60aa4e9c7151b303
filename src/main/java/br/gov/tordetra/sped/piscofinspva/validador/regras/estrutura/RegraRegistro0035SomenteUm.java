/*
 * Reports an error when the legal-entity nature in record 0000 is the sociedade em conta de
 * participação code and the session counter Qtd_0035 is above one. Record 0000 is taken from the
 * session, or else loaded through the persistence DAO. When no record 0000 is available, nothing
 * is reported.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura;

import br.gov.tordetra.sped.piscofinspva.dominio.constantes.EnumNaturezaPJ;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra para validar que o registro 0035 só pode ser informado uma vez quando a natureza da
 * pessoa jurídica é sociedade em conta de participação.
 *
 */
public class RegraRegistro0035SomenteUm extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro, IValidadorAoLerRegistro {

   
    /*
     * (non-Javadoc)
     * 
     * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro#validarRegistro(br.gov.tordetra.vepxml.nucleo.entidade.Registro)
     */
    public List<Inconsistencia> validarRegistro(Registro registro) {
    	List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
    	
    	Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
    	// Falls back to the DAO with an empty argument list. A failure is printed and swallowed,
    	// which leaves reg0000 null, so the rule reports nothing.
    	if (reg0000 == null) {
    		try {
    			reg0000 = this.persistencia.getRegistroDAO().selecionarRegistro(this.descritor.getMetadadosRegistro("0000"), new ArrayList());
    		} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	if (reg0000 == null) {
    		return inconsistencias;
    	}
    	
    	
    	String indNatPj =	 reg0000.getCampo("IND_NAT_PJ").getValor();
    	
    	// This counter is read from the session, and when it is absent no error is raised.
    	Integer qtd = (Integer) sessao.getObjetoNaSessao("Qtd_0035");
    	
    	if(EnumNaturezaPJ.SOCIEDADE_CONTA_PARTICIPACAO.getCodigo().equals(indNatPj)) {
    		// A count of 2 or more gives one error, while a count of 1 or a missing counter gives
    		// none. Other natures are never checked.
    		if (qtd != null && qtd > 1) {
    			inconsistencias.add(gerarInconsistencia(registro));
    		} 
    	}
    	
    	return inconsistencias;
    }
    
    private Inconsistencia gerarInconsistencia(Registro registro) {
    	 String idMsg = MensagensValidador.MSG_OBRIGATORIO_0035.name();
         // The error points at COD_SCP of the record being validated and carries no value.
         return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, registro.getCampo("COD_SCP"), null);
	}

	/**
     * Este método não retorna nenhuma mensagem!
     * 
     * @return null
     */
     public String[] getOutrosCamposMsg() {
        return null;
     }
}
