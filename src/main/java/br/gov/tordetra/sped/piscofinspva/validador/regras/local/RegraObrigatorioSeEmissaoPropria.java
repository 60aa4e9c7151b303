/*
 * Requires TP_CTE when COD_SIT is "00", IND_EMIT is "0" and COD_MOD is "57". validarRegistro calls
 * parse to copy the four field values into instance fields, which are overwritten on every call.
 * It returns an empty list unless all three condition fields are filled and match. On a match with
 * TP_CTE empty, it adds one error that points at TP_CTE.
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

/*
 * Verifica se é emissão própria
 * 
 */
public class RegraObrigatorioSeEmissaoPropria extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Campo correspondente ao conteudo
	 */
	private String campoCorrespondente = "TP_CTE";

	private String tpCte;

	private String codSit;

	private String indEmit;

	private String codMod;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		// If any of COD_SIT, IND_EMIT or COD_MOD is empty, the rule does not apply and no error is
		// produced, whatever TP_CTE holds.
		if (!(Campo.verificaVazio(codSit) || Campo.verificaVazio(indEmit) || Campo.verificaVazio(codMod))) {
			// Se for emissão PRÓPRIA, e modelo CT-e então valida o campo TP_CTE
			if ("00".equals(codSit) && "0".equals(indEmit) && "57".equals(codMod)) {
				if (Campo.verificaVazio(tpCte)) {
					inconsistencias.add(this.getInconsistencia(registro));
				}
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_SE_EMISSAO_PROPRIA.name();
		// The error is built with getErro, so it is an error rather than a warning, and it points
		// at the TP_CTE field.
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		tpCte = registro.getCampo(this.campoCorrespondente).getValor();
		codSit = registro.getCampo("COD_SIT").getValor();
		indEmit = registro.getCampo("IND_EMIT").getValor();
		codMod = registro.getCampo("COD_MOD").getValor();
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
