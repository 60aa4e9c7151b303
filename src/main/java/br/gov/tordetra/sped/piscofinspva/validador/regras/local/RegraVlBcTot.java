/*
 * Validates that VL_BC_TOT equals VL_BC plus VL_BC_ANT, reporting an error on VL_BC_TOT that
 * carries the expected sum.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraVlBcTot extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Holds the expected total from the latest validarRegistro call, which getInconsistencia then
	 * formats.
	 */
	private BigDecimal _valorCalculado;

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String strVlBc = registro.getCampo("VL_BC").getValor();
		String strVlBcTot = registro.getCampo("VL_BC_TOT").getValor();
		// Without VL_BC or VL_BC_TOT the rule does not apply and returns an empty list.
		if (Campo.verificaVazio(strVlBc) || Campo.verificaVazio(strVlBcTot)) {
			return inconsistencias;
		}

		String strVlBcAnt = registro.getCampo("VL_BC_ANT").getValor();
		
		// A missing prior base counts as zero, so VL_BC_TOT must then equal VL_BC alone.
		if(Campo.verificaVazio(strVlBcAnt)) {
			strVlBcAnt = "0";
		}
		
		BigDecimal vlBc = UtilString.converteToBigDecimal(strVlBc);
		BigDecimal vlBcTot = UtilString.converteToBigDecimal(strVlBcTot);
		BigDecimal vlBcAnt = UtilString.converteToBigDecimal(strVlBcAnt);
		
		// Example: VL_BC 800.00 and VL_BC_ANT 200.00 give 1000.00, so a VL_BC_TOT of 990.00 is
		// reported with 1000.00.
		_valorCalculado = vlBc.add(vlBcAnt);

		// compareTo ignores scale, so 1000 and 1000.00 agree.
		if (vlBcTot.compareTo(_valorCalculado) != 0) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		// The error points at VL_BC_TOT, the field under test.
		Campo campo = registro.getCampo("VL_BC_TOT");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_BC_TOT.name(), registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2));
	}	
}
