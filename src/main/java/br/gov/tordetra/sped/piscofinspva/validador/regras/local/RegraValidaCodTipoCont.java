/*
 * Requires COD_TIPO_CONT to be 1 when the 0000 record has IND_ATIV equal to 3; any other activity
 * indicator passes. The 0000 record is read from the session, falling back to the persistence DAO.
 * When neither source yields it, no check is made.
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

public class RegraValidaCodTipoCont extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();		
		
		String codTipoCont = registro.getCampo("COD_TIPO_CONT").getValor();
		
		Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
		// Lookup failures are printed and leave reg0000 null, which the next branch treats as a
		// pass.
		if (reg0000 == null) {
			try {
				reg0000 = this.persistencia.getRegistroDAO().selecionarRegistro(
						this.descritor.getMetadadosRegistro("0000"), new ArrayList<Campo>());
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		if(reg0000 == null){
			return inconsistencias;
		}else{
			Campo campo = reg0000.getCampo("IND_ATIV");
			// A missing IND_ATIV field becomes an empty string, which never equals 3.
			String indAtiv = campo != null ? campo.getValor() : "";
			// Example: IND_ATIV 3 with COD_TIPO_CONT 2 gives one error, while IND_ATIV 0 with
			// COD_TIPO_CONT 2 gives none.
			if(indAtiv.equals("3") && !codTipoCont.equals("1")){
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
						MensagensValidador.MSG_VALIDA_COD_TIPO_CONT.name(), registro, 
						registro.getCampo("COD_TIPO_CONT"), 
						null)); 
			}
		}

		return inconsistencias;
	}

	/**
	 * Armazena os outros campos da mensagem.
	 * 
	 * @return String[]
	 */	
	public String[] getOutrosCamposMsg() {
		// nao utilizado
		return null;
	}
}
