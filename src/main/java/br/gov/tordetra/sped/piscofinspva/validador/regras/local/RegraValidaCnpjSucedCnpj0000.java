/*
 * Reports an error when the first eight characters of a field equal the base of the CNPJ in the
 * 0000 record; the field is CNPJ_SUCED unless a subclass overrides getNomeCampo. The 0000 record
 * comes from the session, or from the persistence DAO when the session lacks it. If neither source
 * yields the record, the field passes.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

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

/**
 * Regra
 * 
 */
public class RegraValidaCnpjSucedCnpj0000 extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorEstruturaDoRegistro{

	/**
	 * Subclasses override this to run the same comparison on another field.
	 */
	public String getNomeCampo() {
		return "CNPJ_SUCED";
	}
	
	/**
	 * Método responsável pela validação do registro.
	 * 
	 * @param registro
	 * @return List
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String cnpjSuced = registro.getCampo(this.getNomeCampo()).getValor();
		
		if(Campo.verificaVazio(cnpjSuced)){
			return inconsistencias;
		}
		
		//recupera o registro 0000 da sessao ou do banco
		Registro reg0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
		if (reg0000 == null) {
			try {
				// Lookup errors are only printed and leave reg0000 null, which the next check
				// treats as a pass.
				reg0000 =  this.persistencia.getRegistroDAO().selecionarRegistro(
						this.descritor.getMetadadosRegistro("0000"), new ArrayList<Campo>());
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
		if(reg0000 == null){
			return inconsistencias;
		}
		
		// A value shorter than eight characters is compared whole, so it never equals the
		// eight-character base.
		cnpjSuced = cnpjSuced.length() < 8 ? cnpjSuced : cnpjSuced.substring(0, 8); 
		
		String cnpj = reg0000.getCampo("CNPJ").getValor();
		
		// The error fires on equality, the reverse of the base check in RegraValidaCnpjBase.
		if(cnpjSuced.equals(cnpj.substring(0,8))){
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_VALIDA_CNPJ_SUCED_CNPJ_0000.name(), registro, 
					registro.getCampo(this.getNomeCampo()), 
					null)); 
		}
		
		return inconsistencias;
	}
	
	/**
	 * Armazena os outros campos da mensagem.
	 * 
	 * @return String[]
	 */	
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
