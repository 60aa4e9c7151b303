/*
 * Rejects a record whose QTD_CANC exceeds QTD_CONS. validarRegistro first calls parse to copy both
 * raw strings into instance fields, then converts them to BigDecimal and compares them. An error
 * on QTD_CANC is added only when both fields are filled and the cancelled count is larger.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Regra referente a quantidade de notas fiscais canceladas:
 * QTD_CANC nao pode ser maior que QTD_CONS.
 */
public class RegraQtdCanc extends ValidadorAbstrato implements IValidadorAoLerRegistro{
	/**
	 * Raw values set by parse on each call; as instance state they hold the last record read.
	 */
	private String qtdCanc;
	private String qtdCons;
	/**
	 * Parsed values, overwritten only on calls where both fields are filled.
	 */
	private BigDecimal BDqtdCanc;
	private BigDecimal BDqtdCons;
	
	public List<Inconsistencia> validarRegistro(Registro registro){
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Must run before the emptiness test, which reads the fields parse sets.
		parse(registro);
		if (!(Campo.verificaVazio(qtdCanc)) && !(Campo.verificaVazio(qtdCons))){
			// A decimal comma is swapped for a dot because the BigDecimal string constructor only
			// accepts a dot, e.g. 2,5 becomes 2.5; any other non-numeric text throws
			// NumberFormatException.
			if (qtdCanc.contains(",")){
				BDqtdCanc = new BigDecimal(qtdCanc.replace(",", "."));
			} else {
				BDqtdCanc = new BigDecimal(qtdCanc);
			}
			if (qtdCons.contains(",")){
				BDqtdCons = new BigDecimal(qtdCons.replace(",", "."));
			} else {
				BDqtdCons = new BigDecimal(qtdCons);
			}
			
			// Equal counts pass; e.g. QTD_CANC 5 with QTD_CONS 4 fails.
			if (BDqtdCanc.compareTo(BDqtdCons) > 0){
				inconsistencias.add(getInconsistencia(registro));
			} 
		}
		return inconsistencias;
	}
	

	private void parse(Registro registro) {
		qtdCanc = registro.getCampo("QTD_CANC").getValor();
		qtdCons = registro.getCampo("QTD_CONS").getValor();
	}
	
	
	
	/**
	 * Error severity, attached to QTD_CANC with no extra message argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg =  MensagensValidador.MSG_QTD_CANC.name();
		Campo campo = registro.getCampo("QTD_CANC");
		return FabricaInconsistencia.getSingleton().getErro(idMsg,
				registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
