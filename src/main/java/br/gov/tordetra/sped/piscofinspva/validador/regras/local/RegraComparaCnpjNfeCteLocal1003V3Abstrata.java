/*
 * Warns when fourteen characters taken from a document key differ numerically from the record's
 * CNPJ field. Subclasses name the key field and the message id. An empty key or CNPJ skips the
 * check, and getInconsistencia attaches the warning to the key field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraComparaCnpjNfeCteLocal1003V3Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public abstract String getNomeCampo();
	
	public abstract String getIdMsgValidador();
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		String chave = registro.getCampo(getNomeCampo()).getValor();
		String cnpj = registro.getCampo("CNPJ").getValor();
		
		if (Campo.verificaVazio(chave) || Campo.verificaVazio(cnpj)) {
			return inconsistencias;
		}
		
		// Characters at indexes 6 to 19 are read, so the key needs at least 20 characters with
		// digits in that span. Both sides become longs, so leading zeros do not count:
		// "00012345678901" equals "12345678901".
		long valorCnpjChvNfe = Long.parseLong(chave.substring(6, 20));
		long valorCnpj = Long.parseLong(cnpj);
		
		if (valorCnpjChvNfe != valorCnpj) {
			inconsistencias.add(getInconsistencia(registro));
		}
	
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getAdvertencia(getIdMsgValidador(), registro, campo, null);
	}
}
