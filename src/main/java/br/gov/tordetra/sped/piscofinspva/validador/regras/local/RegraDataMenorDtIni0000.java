/*
 * Flags a record whose DT_OPER fails UtilData.data1MenorData2 against DT_INI of the Registro0000
 * record held in the session. validarRegistro reads that reference date and calls parse to load
 * DT_OPER into the data field. It returns an empty list when DT_OPER is empty, and otherwise adds
 * an error built with MSG_MENOR_DT_INI_0000 on DT_OPER.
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

public class RegraDataMenorDtIni0000 extends ValidadorAbstrato
		implements IValidadorAoLerRegistro {

	/**
	 * Overwritten by parse on every call, so it only holds the current record's DT_OPER between
	 * parse and the checks that follow it.
	 */
	private String data;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// Read before the empty check, so the session must hold Registro0000 even for records
		// whose DT_OPER is empty.
		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();

		parse(registro);

		if (Campo.verificaVazio(data)) {
			return inconsistencias;
		}

		if (!UtilData.data1MenorData2(data, dtIni0000)) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		data = registro.getCampo("DT_OPER").getValor();

	}

	public Inconsistencia getInconsistencia(Registro registro) {

		final String idMsg = MensagensValidador.MSG_MENOR_DT_INI_0000.name();
		final Campo campo = registro.getCampo("DT_OPER");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Assigns the inherited session from which validarRegistro reads Registro0000.
	 */
	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

}
