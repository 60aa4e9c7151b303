/*
 * Shared base for rules that require a field of the current record when the record 0110 kept in
 * the session has COD_INC_TRIB "2" or "3". A subclass supplies only the field name through
 * getNomeCampo. validarRegistro reads the session and the field value, and getInconsistencia
 * builds the error attached to that field. The session must already hold "Registro0110" when the
 * record is read, otherwise the rule reports nothing.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraObrigatorioIncidCumulativa0110Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public abstract String getNomeCampo();

	@Override
	public List<Inconsistencia> validarRegistro(final Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0110 = (Registro)sessao.getObjetoNaSessao("Registro0110");
		// When the session has no 0110, the code falls back to an empty string so that the next
		// test can end the check.
		String codIncTrib0110 = registro0110 != null ? registro0110.getCampo("COD_INC_TRIB").getValor() :  "";
		final String valor = registro.getCampo(getNomeCampo()).getValor();

		if (Campo.verificaVazio(codIncTrib0110)) {
			return inconsistencias;
		} else if (("2".equals(codIncTrib0110) || "3".equals(codIncTrib0110)) && Campo.verificaVazio(valor)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_OBRIGATORIO_INCID_CUMULATIVA.name();
		final Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Lets classes in this package set the session from which validarRegistro reads record 0110.
	 */
	void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

}
