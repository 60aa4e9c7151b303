/*
 * Reports a record whose DT_INI and DT_FIM fall in different calendar months and attaches the
 * MSG_MES_P100 error to DT_FIM. At the start of each call, parse loads both dates into instance
 * fields, and a blank date on either side skips the comparison.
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

public class RegraMesP100 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * The field the error points at; it matches the end date that parse reads, which here is
	 * DT_FIM rather than DT_FIN.
	 */
	private String campoCorrespondente = "DT_FIM";

	private String dataInicial;
	
	private String dataFinal;	

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
	
		parse(registro);
		if (Campo.verificaVazio(dataInicial) || Campo.verificaVazio(dataFinal)) {
			return inconsistencias;
		}

		if(mesesDiferentes()){
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	/**
	 * True when the years differ or, within the same year, the months differ; for example, the 1st
	 * and the 30th of one month give false, so no error is added.
	 */
	private boolean mesesDiferentes(){
		return UtilData.pegaAno(dataInicial) != UtilData.pegaAno(dataFinal) || UtilData.pegaMes(dataInicial) != UtilData.pegaMes(dataFinal);
	}

	/**
	 * Reads from the record being validated, not from the session, so no other record has to be
	 * loaded first.
	 */
	private void parse(Registro r) {
		
		dataInicial = r.getCampo("DT_INI").getValor();
		dataFinal = r.getCampo("DT_FIM").getValor();

	}

	public Inconsistencia getInconsistencia(Registro r) {
		
		String idMsg = MensagensValidador.MSG_MES_P100.name();
		Campo campo = r.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, r, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}	
}
