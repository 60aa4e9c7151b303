/*
 * Warns when the dates of a record whose IND_OPER is not "0" fall outside the period DT_INI to
 * DT_FIN of the 0000 record in the session, using the PERIODO_INCOMPATIVEL_SAIDA message. Only the
 * 0000 record must be in the session, and no 0110 setting is read. The campo field hands the date
 * field under check to getInconsistencia, which attaches the warning to it.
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

public class RegraPeriodoIncompativelSaida extends ValidadorAbstrato implements IValidadorAoLerRegistro {
	
	private Campo campo;

	@SuppressWarnings("unchecked")
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro0000 = (Registro) this.sessao.getObjetoNaSessao("Registro0000");
		String[] campos = new String[] {"DT_E_S", "DT_EXE_SERV", "DT_DOC"};
		if (registro0000 != null && !registro.getCampo("IND_OPER").getValor().equals("0")) {	
				// DT_E_S, DT_EXE_SERV and DT_DOC are tried in that order, and absent or empty ones
				// are skipped. The first date inside the period returns an empty list, which
				// discards earlier warnings. Each date outside the period before that adds one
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
		return inconsistencias;									
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		return FabricaInconsistencia.getSingleton().getAdvertencia(
				MensagensValidador.MSG_PERIODO_INCOMPATIVEL_SAIDA.name(), registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	/**
	 * @param sessao the sessao to set
	 */
	void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

}
