/*
 * Reports an error when a date field picked by the subclass falls outside DT_INI to DT_FIN of the
 * record 0000 kept in the session, and skips blank dates. Both bound tests are joined in one
 * condition, so a record yields at most one inconsistency.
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
 * DTs informadas devem ser maiores ou iguais a DT_INI do registro 0000 e
 * menores ou iguais a DT_FIN do registro 0000.
 * 
 */
public abstract class RegraDataEntreDtIniDtFin0000Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// The 0000 record must already be in the session under the key Registro0000, because it
		// supplies both bounds.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();

		String data = registro.getCampo(this.getCampoData()).getValor();

		if (Campo.verificaVazio(data)) {
			return inconsistencias;
		}

		// Short-circuit evaluation means that when the date is before DT_INI, the DT_FIN test is
		// never evaluated; this is why at most one error is added.
		if (!UtilData.data1MaiorIgualData2(data, dtIni0000) || !UtilData.data1MenorIgualData2(data, dtFin0000)) {
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_DATA_ENTRE_DT_INI_DT_FIN_0000.name(), registro,
					registro.getCampo(this.getCampoData()), null));
		}

		return inconsistencias;
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Field name of the date under test; it is also used to attach the error to that field.
	 */
	public abstract String getCampoData();

}
