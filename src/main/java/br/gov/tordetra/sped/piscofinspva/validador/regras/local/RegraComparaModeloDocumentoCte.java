/*
 * Reports one error on the key field when the two characters at indexes 20 and 21 of the key
 * differ, as text, from COD_MOD. The check is skipped when the key or COD_MOD is empty. Subclasses
 * override getCampoChave and getIdMsgValidador to reuse the check for other key fields and
 * messages.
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

/**
 * Compara o modelo contido na chave do documento (posições 20 a 22) com o campo COD_MOD.
 */
public class RegraComparaModeloDocumentoCte extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String getCampoChave() {
		return "CHV_CTE";
	}

	public String getIdMsgValidador() {
		return MensagensValidador.MSG_COMPARA_MODELO_DOCUMENTO_CTE.name();
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String chave = registro.getCampo(getCampoChave()).getValor();
		String codMod = registro.getCampo("COD_MOD").getValor();

		if (Campo.verificaVazio(chave) || Campo.verificaVazio(codMod)) {
			return inconsistencias;
		}

		// The comparison is textual, so COD_MOD must match the key's two characters exactly,
		// including a leading zero. A key shorter than 22 characters throws.
		String codModChave = chave.substring(20, 22);

		if (!codMod.equals(codModChave)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(getIdMsgValidador(), registro,
					registro.getCampo(getCampoChave()), null));
		}

		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

}
