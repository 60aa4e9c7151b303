/*
 * Shared base for rules that reject any value other than "0,00" or "0" in a subclass-named field
 * when the session's record 0110 has COD_INC_TRIB "2". getNomeCampo picks the field.
 * validarRegistro collects the session code and the field value, and getInconsistencia builds the
 * error attached to that field. If the session has no 0110, or its code is empty, the rule reports
 * nothing.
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

public abstract class RegraObrigatorioIncidNaoCumulativa0110Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public abstract String getNomeCampo();

	@Override
	public List<Inconsistencia> validarRegistro(final Registro registro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0110 = (Registro)sessao.getObjetoNaSessao("Registro0110");
		String codIncTrib0110 = registro0110 != null ? registro0110.getCampo("COD_INC_TRIB").getValor() :  "";
		final String valor = registro.getCampo(getNomeCampo()).getValor();

		if (Campo.verificaVazio(codIncTrib0110)) {
			return inconsistencias;
		} else if ("2".equals(codIncTrib0110) && !("0,00".equals(valor)) && !("0".equals(valor))) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		final String idMsg = MensagensValidador.MSG_OBRIGATORIO_INCID_NAO_CUMULATIVA.name();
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
