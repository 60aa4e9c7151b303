/*
 * Warns when the ALIQ_PIS_FOL field of a record holds a value other than one. validarRegistro
 * resets the _inconsistencias list and runs pesquisarInconsistencias in VALIDAR mode. A mismatch
 * adds a warning built by getInconsistencia, which formats valorCalculado to two decimals for the
 * message. In any other mode a mismatch adds nothing and the record is left unchanged.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Regra
 * 
 */
public class RegraValidaAliqPisFol extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	
	/**
	 * Reference rate, set to 1 before each comparison; it stays null until a non-empty field has
	 * been checked, and getInconsistencia reads it for the message.
	 */
	private BigDecimal valorCalculado = null;
	private List<Inconsistencia> _inconsistencias;
	
	/**
	 * Método responsável pela validação do registro.
	 * 
	 * @param registro 
	 * @return List
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<Inconsistencia>();
		
		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
			
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);		}
		return _inconsistencias;
	}
	
	/**
	 * Recupera a inconsistencia
	 * 
	 * @param registro
	 * @return Inconsistencia
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_ALIQ_PIS_FOL.name();
		Campo campo = registro.getCampo("ALIQ_PIS_FOL");
		// Uses getAdvertencia, so the finding is a warning rather than an error.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo,
				UtilString.formataBigDecimal(valorCalculado, 2));
	}
	
	/**
	 * Armazena os outros campos da mensagem.
	 * 
	 * @return String[]
	 */	
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		String aliqPisFol = registro.getCampo("ALIQ_PIS_FOL").getValor();
		
		// An empty rate is accepted without any check.
		if(Campo.verificaVazio(aliqPisFol))
			return;
		else{
			BigDecimal aliqPisFolBD = UtilString.converteToBigDecimal(aliqPisFol);
			// Example: 1 and 1.00 compare equal because compareTo ignores scale, while 0.65 adds a
			// warning.
			this.valorCalculado = new BigDecimal(1);
			
			// se o valor de aliqPisFol for diferente de 1
			if(aliqPisFolBD.compareTo(valorCalculado) != 0){
				
				if(gerarValidar == EnumGerarValidar.VALIDAR){
					_inconsistencias.add(getInconsistencia(registro));
				}
			}
		}
	}
}
