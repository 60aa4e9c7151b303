/*
 * Checks each record's INF_COMP code against the 0000 record. Code 01 needs IND_NAT_PJ 02, code 02
 * needs IND_NAT_PJ 00, and code 07 needs IND_SIT_ESP 1, 2 or 3; each mismatch gives one error on
 * INF_COMP. The 0000 record comes from the session, or from persistence when the session lacks it.
 * Nothing is reported if neither source yields a record or INF_COMP is empty. Persistence failures
 * are rethrown wrapped in ExcecaoValidacao.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraComparaInfComp0120TipoPj0000 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		try {
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

			// When the session has no 0000 record, it is queried from persistence, with an empty
			// list as the extra argument.
			if (reg0000 == null) {
				reg0000 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0000"), new ArrayList());
			}

			if (reg0000 == null) {
				return inconsistencias;
			}

			String infComp = registro.getCampo("INF_COMP").getValor();

			if (Campo.verificaVazio(infComp)) {
				return inconsistencias;
			}

			String indNatPj = reg0000.getCampo("IND_NAT_PJ").getValor();
			String indSitEsp = reg0000.getCampo("IND_SIT_ESP").getValor();

			// Only one branch can fire for a given code, and codes other than 01, 02 and 07 are
			// never reported. Example: INF_COMP 02 with IND_NAT_PJ 01 gives the _02 error.
			if (infComp.equals("01") && !indNatPj.equals("02")) {
				inconsistencias
						.add(FabricaInconsistencia.getSingleton()
								.getErro(MensagensValidador.MSG_COMPARA_INF_COMP_0120_TIPO_PJ_0000_01.name(),
										registro, registro.getCampo("INF_COMP"), null));
			} else if (infComp.equals("02") && !indNatPj.equals("00")) {
				inconsistencias
						.add(FabricaInconsistencia.getSingleton()
								.getErro(MensagensValidador.MSG_COMPARA_INF_COMP_0120_TIPO_PJ_0000_02.name(),
										registro, registro.getCampo("INF_COMP"), null));
			} else if (infComp.equals("07") && !indSitEsp.matches("1|2|3")) {
				inconsistencias
						.add(FabricaInconsistencia.getSingleton()
								.getErro(MensagensValidador.MSG_COMPARA_INF_COMP_0120_TIPO_PJ_0000_07.name(),
										registro, registro.getCampo("INF_COMP"), null));
			}
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return inconsistencias;
	}
}
