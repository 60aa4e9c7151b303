/*
 * Reports a record whose month/year field, named by the subclass, falls in the same month as the
 * DT_INI date of the Registro0000 record held in the session, or in a later month. validarRegistro
 * first calls parse, which loads both values into instance fields. It then returns with no error
 * for a blank value, a length other than seven, or a month outside 1 to 12. Otherwise it compares
 * years first and months second.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraMesAnoMenorDtIni0000Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	/**
	 * Filled by parse on every call, so it holds only the latest record's value; the first two
	 * characters are read as the month and the last four as the year.
	 */
	private String mesAno;

	private String dataIni0000;

	public abstract String getNomeCampo();

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		if (Campo.verificaVazio(mesAno) || mesAno.length() != 7) {
			return inconsistencias;
		}

		int ano = Integer.parseInt(mesAno.substring(3, 7));
		int anoDtIni0000 = UtilData.pegaAno(dataIni0000);

		int mes = Integer.parseInt(mesAno.substring(0,2));
		if (mes < 1 || mes > 12) {
			return inconsistencias;
		}
		int mesDtIni0000 = UtilData.pegaMes(dataIni0000);

		// Example: a field with month 05 and year 2021, checked against a DT_INI in March 2021,
		// has equal years and 5 >= 3, so it is an error; the same month in 2020 gives no error.
		if (ano == anoDtIni0000) {
			if (mes >= mesDtIni0000) {
				inconsistencias.add(getInconsistencia(registro));
			}
		} else if (ano > anoDtIni0000) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		// Needs a Registro to be stored in the session under "Registro0000" before this rule runs.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		dataIni0000 = registro0000.getCampo("DT_INI").getValor();
		mesAno = registro.getCampo(getNomeCampo()).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_MES_ANO_MENOR_DT_INI_0000.name();
		Campo campo = registro.getCampo(getNomeCampo());

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}
}
