/*
 * Reports a record whose six-character month/year field falls in a month later than the DT_FIN of
 * the session's Registro0000. The month is the first two characters and the year the last four.
 * Blank values, other lengths and months outside 1 to 12 return an empty list before the session
 * is read. Subclasses supply the field name and may override getInconsistencia.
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

public abstract class RegraMesAnoMenorIgualDtFin0000Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	public abstract String getNomeCampo();

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String mesAno = registro.getCampo(getNomeCampo()).getValor();
		if (Campo.verificaVazio(mesAno) || mesAno.length() != 6) {
			return inconsistencias;
		}

		int mes = Integer.parseInt(mesAno.substring(0,2));
		if (mes < 1 || mes > 12) {
			return inconsistencias;
		}

		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dataFin0000 = registro0000.getCampo("DT_FIN").getValor();

		int ano = Integer.parseInt(mesAno.substring(2, 6));
		int anoDtFin0000 = UtilData.pegaAno(dataFin0000);

		int mesDtFin0000 = UtilData.pegaMes(dataFin0000);

		// Example: 122023 checked against a DT_FIN in November 2023 has the same year and 12 > 11,
		// so it is an error; 112023, and any value in 2022, pass.
		if(ano > anoDtFin0000 || (ano == anoDtFin0000 && mes > mesDtFin0000)){
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_MES_ANO_MENOR_IGUAL_DT_FIN_0000.name(), registro, registro.getCampo(getNomeCampo()), null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Lets subclasses or same-package code set the session from which validarRegistro reads
	 * Registro0000.
	 */
	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}
}
