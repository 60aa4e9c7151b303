/*
 * Checks each record read: the 14 characters of a document key at indexes 6 through 19 must equal
 * the record's CNPJ field when both are read as numbers. Subclasses choose which key field to read
 * and which message id to use. validarRegistro does the comparison, and getInconsistencia builds
 * the error on the key field.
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

/**
 * Compara o CNPJ contido na chave do documento (posições 6 a 20) com o campo CNPJ do registro.
 */
public abstract class RegraComparaCnpjNfeCteLocalAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Name of the record field that holds the document key; both validarRegistro and
	 * getInconsistencia read it.
	 */
	public abstract String getNomeCampo();

	public abstract String getIdMsgValidador();

	@Override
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

		// Both values are compared as long, so leading zeros are ignored. A key shorter than 20
		// characters, or text with non-digits, throws here.
		long valorCnpjChvNfe = Long.parseLong(chave.substring(6, 20));
		long valorCnpj = Long.parseLong(cnpj);

		if (valorCnpjChvNfe != valorCnpj) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(getIdMsgValidador(), registro, campo, null);
	}

}
