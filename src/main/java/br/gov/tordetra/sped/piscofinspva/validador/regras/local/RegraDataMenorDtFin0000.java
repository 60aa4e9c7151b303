/*
 * Flags a record whose DT_FIM fails UtilData.data1MenorData2 against DT_FIN of the Registro0000
 * record held in the session. validarRegistro reads that reference date and calls parse to load
 * the record's DT_FIM into the data field. It returns an empty list when DT_FIM is empty, and
 * otherwise asks getInconsistencia for an error tied to DT_FIM.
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

public class RegraDataMenorDtFin0000 extends ValidadorAbstrato
		implements
		IValidadorAoLerRegistro {

	/**
	 * Overwritten by parse on every call, so it only holds the current record's DT_FIM between
	 * parse and the checks that follow it.
	 */
	private String data;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		final List<Inconsistencia> inconsistencias = new ArrayList<>();
		final Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// The reference date is read before the empty check, so the session must hold Registro0000
		// even for records whose DT_FIM is empty.
		final String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();

		parse(registro);

		if (Campo.verificaVazio(data)) {
			return inconsistencias;
		}

		if (!UtilData.data1MenorData2(data, dtFin0000)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		data = registro.getCampo("DT_FIM").getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		final String idMsg = MensagensValidador.MSG_DATA_MENOR_DT_FIN_0000.name();
		final Campo campo = registro.getCampo("DT_FIM");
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
