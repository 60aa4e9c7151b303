/*
 * Base for rules that compare two date fields of the same record, named by the subclass through
 * getCampoDataIni and getCampoDataFin. validarRegistro has parse copy both values into fields and
 * skips the record if either one is empty. It reports an error on the start field when
 * UtilData.data1MaiorData2 holds for start against end. No session data is read, so the result
 * depends only on the record itself.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraDataMenorIgualDtFinAbstrata extends ValidadorAbstrato
		implements
		IValidadorAoLerRegistro {

	/**
	 * Both fields are overwritten by parse at the start of every validarRegistro call and only
	 * describe the record being checked.
	 */
	private String data;
	private String dataFin;

	public abstract String getCampoDataIni();

	public abstract String getCampoDataFin();

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		final List<Inconsistencia> inconsistencias = new ArrayList<>();

		parse(registro);

		if (Campo.verificaVazio(data) || Campo.verificaVazio(dataFin)) {
			return inconsistencias;
		}

		if (UtilData.data1MaiorData2(data, dataFin)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private void parse(Registro registro) {
		data = registro.getCampo(getCampoDataIni()).getValor();
		dataFin = registro.getCampo(getCampoDataFin()).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		final String idMsg = MensagensValidador.MSG_DATA_MENOR_IGUAL_DT_FIN.name();
		// The inconsistency points at the start field, even though the end field also took part in
		// the comparison.
		final Campo campo = registro.getCampo(getCampoDataIni());

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
