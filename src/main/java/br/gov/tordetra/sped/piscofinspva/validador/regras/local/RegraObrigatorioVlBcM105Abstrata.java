/*
 * Requires a base-value field when the record's total base field is filled and its CST lies in
 * 53..56 or 63..66. parse picks CST_COFINS, VL_BC_COFINS and VL_BC_COFINS_TOT for record id M505,
 * and CST_PIS, VL_BC_PIS and VL_BC_PIS_TOT for any other id. The value checked therefore follows
 * the record id. The subclass's getNomeCampo only decides which field the error points at.
 * validarRegistro relies on parse, in the same call, having refreshed the instance fields.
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

public abstract class RegraObrigatorioVlBcM105Abstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String vlBcPisCofins;

	private String vlBcPisCofinsTot;

	private String cstPisCofins;
	
	public abstract String getNomeCampo();

	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		this.parse(registro);
		// Both the total and the CST must be filled before the CST is converted. If either is
		// empty, the record is exempt.
		if (Campo.verificaVazio(vlBcPisCofinsTot) || Campo.verificaVazio(cstPisCofins)) {
			return inconsistencias;
		}
		Integer cstPisCofinsInt = UtilString.converteToInteger(cstPisCofins);
		// For example, CST "63" with a filled VL_BC_PIS_TOT and an empty VL_BC_PIS adds one error,
		// while CST "57" adds none whatever the values are.
		if (cstPisCofinsInt >= 53 && cstPisCofinsInt <= 56 || cstPisCofinsInt >= 63 && cstPisCofinsInt <= 66) {
			if (!Campo.verificaVazio(vlBcPisCofinsTot) && Campo.verificaVazio(vlBcPisCofins)) {
				inconsistencias.add(this.getInconsistencia(registro));
			}
		}
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_VL_BC_M105.name();
		// The field the error points at comes from getNomeCampo, not from the record id used in
		// parse.
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		if ("M505".equals(registro.getMetadadosRegistro().getId())) {
			cstPisCofins = registro.getCampo("CST_COFINS").getValor();
			vlBcPisCofins = registro.getCampo("VL_BC_COFINS").getValor();
			vlBcPisCofinsTot = registro.getCampo("VL_BC_COFINS_TOT").getValor();
		} else {
			cstPisCofins = registro.getCampo("CST_PIS").getValor();
			vlBcPisCofins = registro.getCampo("VL_BC_PIS").getValor();
			vlBcPisCofinsTot = registro.getCampo("VL_BC_PIS_TOT").getValor();			
		}
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
