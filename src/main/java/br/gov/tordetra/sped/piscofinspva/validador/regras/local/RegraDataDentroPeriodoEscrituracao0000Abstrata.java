/*
 * Checks that a date field chosen by the subclass through getCampoData lies within the period
 * given by DT_INI and DT_FIN of the record 0000 held in the session. validarRegistro reads the
 * 0000 and 0110 records from the session and skips the check when the date is blank or when
 * IND_APRO_CRED of the 0110 record is "1". Otherwise it tests each bound separately and asks
 * getInconsistencia for one error per failed bound. Both session records must be stored before any
 * record is validated, because they are dereferenced without a null test.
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

/**
 * A data informada deve estar entre DT_INI e DT_FIN do registro 0000.
 * 
 */
public abstract class RegraDataDentroPeriodoEscrituracao0000Abstrata extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	/**
	 * Returns an empty list when nothing is wrong; every exit returns the same list object, so the
	 * result is never null.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		Registro registro0110 =  (Registro) sessao.getObjetoNaSessao("Registro0110");
		
		// A missing IND_APRO_CRED field becomes the empty string, which never matches "1", so the
		// bound checks still run.
		String indAproCred  = null;
		if (registro0110.getCampo("IND_APRO_CRED") != null) 
			indAproCred = registro0110.getCampo("IND_APRO_CRED").getValor();
		else 
			indAproCred = "";
		
		String dtIni0000 = registro0000.getCampo("DT_INI").getValor();
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();

		String data = registro.getCampo(this.getCampoData()).getValor();

		// A blank date is not checked at all and yields no inconsistency.
		if (Campo.verificaVazio(data)) {
			return inconsistencias;
		}

		if (indAproCred.equals("1")) { // Não verificar quando IND_APRO_CRED for 1
			return inconsistencias;
		}
		
		// The two bounds are tested independently and each adds its own error, so a date before
		// DT_INI gives one error and a date after DT_FIN gives another.
		if (!UtilData.data1MaiorIgualData2(data, dtIni0000)) {
			inconsistencias.add(this.getInconsistencia(registro));
		}

		if (!UtilData.data1MenorIgualData2(data, dtFin0000)) {
			inconsistencias.add(this.getInconsistencia(registro));
		}

		return inconsistencias;

	}

	/**
	 * Builds the error for the subclass's date field, with no extra message argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_DATA_DENTRO_PERIODO_ESCRITURACAO.name();

		Campo campo = registro.getCampo(this.getCampoData());

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Lets code in the same package or a subclass inject the session that validarRegistro reads
	 * both records from.
	 */
	protected void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

	/**
	 * Names the field of the validated record that holds the date to check; it is also the field
	 * the error points to.
	 */
	public abstract String getCampoData();

}
