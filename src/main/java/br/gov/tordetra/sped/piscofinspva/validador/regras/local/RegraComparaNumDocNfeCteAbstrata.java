/*
 * Compares the document number in a key, the nine characters at indexes 25 to 33, with the
 * record's NUM_DOC. Reports one error on the key field when they differ. Subclasses pick the key
 * field and the message id.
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

public abstract class RegraComparaNumDocNfeCteAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public abstract String getNomeCampo();

	public abstract String getIdMsgValidador();

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String chave = registro.getCampo(getNomeCampo()).getValor();
		String numDoc = registro.getCampo("NUM_DOC").getValor();

		if (Campo.verificaVazio(chave) || Campo.verificaVazio(numDoc)) {
			return inconsistencias;
		}

		// número do documento na chave, sem zeros à esquerda
		chave = Long.toString(Long.parseLong(chave.substring(25, 34)));

		// NUM_DOC is compared as text, with leading zeros dropped only from the key side. So
		// 000001234 in the key matches 1234 but not 01234.
		if (!chave.contentEquals(numDoc)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(getIdMsgValidador(), registro,
					registro.getCampo(getNomeCampo()), null));
		}

		return inconsistencias;
	}

}
