/*
 * Warns, rather than fails, when a date field chosen by the subclass is earlier than DT_DOC, but
 * only for COD_SIT values 00, 02 and 06. parse reads all three fields into instance fields, and
 * validarRegistro skips the check if any of them is blank. getInconsistencia then builds the
 * advertência pointing at the subclass's field.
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
 * DT_DOC deve ser menor ou igual à data informada no campo correspondente, se
 * COD_SIT informado for 00, 02 ou 06. Gera advertência.
 * 
 */
public abstract class RegraDataMaiorIgualDtDocAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Filled by parse on each call and read only within the same validarRegistro call.
	 */
	private String codSit;
	private String dt;
	private String dtDoc;

	private String campoCodSit = "COD_SIT";
	private String campoDtDoc = "DT_DOC";

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		parse(registro);

		// Any blank input among the three disables the check, so no warning is produced.
		if (Campo.verificaVazio(codSit) || Campo.verificaVazio(dt) || Campo.verificaVazio(dtDoc)) {
			return inconsistencias;
		}

		// Any other situation code, such as 01, skips the comparison entirely.
		if (codSit.equals("00") || codSit.equals("02") || codSit.equals("06")) {

			// Example: with COD_SIT 00, a field date equal to DT_DOC passes, while a date one day
			// earlier than DT_DOC adds a warning.
			if (!UtilData.data1MaiorIgualData2(dt, dtDoc)) {
				inconsistencias.add(this.getInconsistencia(registro));
			}
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		codSit = registro.getCampo(campoCodSit).getValor();
		dt = registro.getCampo(this.getCampoData()).getValor();
		dtDoc = registro.getCampo(campoDtDoc).getValor();
	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_DATA_MAIOR_IGUAL_DT_DOC.name();
		Campo campo = registro.getCampo(this.getCampoData());

		// getAdvertencia marks this as a warning, unlike the getErro used by the other date rules
		// here.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);

	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Name of the date compared with DT_DOC; the subclasses supply DT_A_P or DT_E_S.
	 */
	public abstract String getCampoData();

}
