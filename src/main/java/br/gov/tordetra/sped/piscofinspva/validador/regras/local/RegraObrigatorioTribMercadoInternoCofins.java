/*
 * Requires ALIQ_COFINS when CST_COFINS equals "50". validarRegistro calls parse to read both
 * values into instance fields that each call overwrites. It returns no error when CST_COFINS is
 * empty. Otherwise it adds one error, pointing at ALIQ_COFINS, only if the CST is exactly "50" and
 * ALIQ_COFINS is empty.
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
 * O campo ALIQ_COFINS é obrigatório se o valor do campo CST_COFINS é [50]
 * 
 */
public class RegraObrigatorioTribMercadoInternoCofins extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Campo correspondente ao conteudo
	 */
	private String campoCorrespondente = "ALIQ_COFINS";

	private String valorCampo;

	private String cstCofins;

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		// An empty CST skips the rule. The match on "50" is a string comparison, so values such as
		// "050" or "51" never produce this error.
		if (Campo.verificaVazio(cstCofins)) {
			return inconsistencias;
		} else if (("50".equals(cstCofins)) && (Campo.verificaVazio(valorCampo))) {
			inconsistencias.add(this.getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		valorCampo = registro.getCampo(campoCorrespondente).getValor();
		cstCofins = registro.getCampo("CST_COFINS").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_TRIB_MERCADO_INTERNO_COFINS.name();
		// The error is built with getErro rather than as a warning, and it points at the
		// ALIQ_COFINS field.
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
