/*
 * Flags a required quantity-base field as missing when the record's CST lies in 53..56 or 63..66
 * and its total quantity field is filled. Subclasses name the field to check through getNomeCampo.
 * validarRegistro first calls parse, which loads that field and also picks a CST and a total field
 * by record id: CST_COFINS and QUANT_BC_COFINS_TOT for M505, or CST_PIS and QUANT_BC_PIS_TOT for
 * any other id. These values live in instance fields that each parse call overwrites, so
 * validarRegistro only ever checks the record it was just given.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public abstract class RegraObrigatorioQuantBcPisM105Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String quantBcPisCofins;

	private String cstPisCofins;

	private String quantBcPisCofinsTot;

	public abstract String getNomeCampo();

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		if (Campo.verificaVazio(cstPisCofins)) {
			return inconsistencias;
		}
		// CST "54" converts to 54 and falls in 53..56, so the check goes on, while "50" or "60"
		// returns the empty list.
		Integer cstPisCofinsInt = UtilString.converteToInteger(cstPisCofins);
		// Só se aplica aos CST entre [53..56] ou [63..66]
		if (!(cstPisCofinsInt >= 53 && cstPisCofinsInt <= 56 || cstPisCofinsInt >= 63 && cstPisCofinsInt <= 66)) {
			return inconsistencias;
		}
		// An empty total exempts the record. With a filled total, for example CST 64 and a total
		// of 10, an empty target field yields exactly one error.
		if (Campo.verificaVazio(quantBcPisCofinsTot)) {
			return inconsistencias;
		} else if (Campo.verificaVazio(quantBcPisCofins)) {
			inconsistencias.add(this.getInconsistencia(registro));
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_QUANT_BC_PIS_M105.name();
		// The error points at the field named by getNomeCampo, the same field whose emptiness
		// caused it.
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		quantBcPisCofins = registro.getCampo(getNomeCampo()).getValor();
		if ("M505".equals(registro.getMetadadosRegistro().getId())) {
			cstPisCofins = registro.getCampo("CST_COFINS").getValor();
			quantBcPisCofinsTot = registro.getCampo("QUANT_BC_COFINS_TOT").getValor();
		} else {
			cstPisCofins = registro.getCampo("CST_PIS").getValor();
			quantBcPisCofinsTot = registro.getCampo("QUANT_BC_PIS_TOT").getValor();			
		}
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
