/*
 * Reports an error when a date field chosen by the subclass is earlier than DT_INI of the record
 * 0000 stored in the session. There is no upper bound, and blank dates pass.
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

/**
 * A data informada deve ser maior ou igual a DT_INI do registro 0000.
 * 
 */
public abstract class RegraDataMaiorIgualDtIni0000Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// The 0000 record is read before the blank check, so the session must hold Registro0000
		// even for records whose date is blank.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();

		String data = registro.getCampo(this.getCampoData()).getValor();

		if (Campo.verificaVazio(data)) {
			return inconsistencias;
		}

		// A date equal to DT_INI passes; only an earlier one adds the error, which is attached to
		// the checked field.
		if (!UtilData.data1MaiorIgualData2(data, dtIni0000)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_DATA_MAIOR_IGUAL_DT_INI_0000.name(), registro,
					registro.getCampo(this.getCampoData()), null));
		}

		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Field name of the date under test, for example DT_DOC in RegraDataMaiorIgualDtIni0000DtDoc.
	 */
	public abstract String getCampoData();

}
