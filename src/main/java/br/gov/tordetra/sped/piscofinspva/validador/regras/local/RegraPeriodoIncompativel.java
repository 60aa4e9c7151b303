/*
 * Warns when the document dates of a record fall outside the bookkeeping period set by DT_INI and
 * DT_FIN of the 0000 record kept in the session. The check runs only when 0000 and 0110 are both
 * in the session, the record's IND_OPER is not "1", and 0110's IND_APRO_CRED is filled and not
 * "1". The campo field carries the date field being checked into getInconsistencia, so each
 * warning points at that field.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.util.UtilValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraPeriodoIncompativel extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private Campo campo;

	@SuppressWarnings("unchecked")
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
		Registro registro0110 = (Registro) this.sessao.getObjetoNaSessao("Registro0110");
		String[] campos = new String[] {"DT_E_S", "DT_A_P", "DT_EXE_SERV", "DT_DOC", "DT_DOC_INI", "DT_DOC_FIN"};
		if (registro0000 != null && registro0110 != null && !registro.getCampo("IND_OPER").getValor().equals("1")) {
			String indAproCred = registro0110.getCampo("IND_APRO_CRED").getValor();
			if (!Campo.verificaVazio(indAproCred) && !"1".equals(indAproCred)) { 
				// Dates are tried in array order, and absent or empty ones are skipped. The first
				// date inside the period ends the check with an empty list, which drops any
				// warnings already added. Each date outside the period before that adds one
				// warning.
				for (int i = 0; i < campos.length; i++) {
					campo = registro.getCampo(campos[i]);
					if (campo != null) {
						String valorCampo = campo.getValor();
						if (!Campo.verificaVazio(valorCampo)) {
							if (UtilValidador.dataDentroPeriodoEscrituracao(valorCampo, registro0000.getCampo("DT_INI").getValor(), 
							registro0000.getCampo("DT_FIN").getValor())) {
								return new ArrayList<Inconsistencia>();
							} else {
								inconsistencias.add(getInconsistencia(registro));
							}	
						}
					}
				}			
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		return FabricaInconsistencia.getSingleton().getAdvertencia(
				MensagensValidador.MSG_PERIODO_INCOMPATIVEL.name(), registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	/**
	 * @param sessao the sessao to set
	 */
	void setSessao(SessaoVep sessao) {
		// Package-private, so only classes in this package can supply the session that
		// validarRegistro reads.
		this.sessao = sessao;
	}

}
