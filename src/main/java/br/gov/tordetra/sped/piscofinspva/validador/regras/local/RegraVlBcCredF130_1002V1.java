/*
 * Does the same VL_BC_CRED = VL_OPER_AQUIS - PARC_OPER_NAO_BC_CRED check as the plain F130 rule,
 * gated by IND_NR_PARC. The check is skipped when that field is blank or holds "5".
 * validarRegistro stores the expected value in a field for getInconsistencia. The error uses the
 * same F130 message key.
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

/**
 * 
 * REGRA: Calcula o VL_BC_CRED F130
 * 
 * 
 *         Se IND_NR_PARC = 5 entao a regra
 *         nao se aplica
 * 
 */
public class RegraVlBcCredF130_1002V1 extends ValidadorAbstrato implements
		IValidadorAoLerRegistro {

	/**
	 * Expected VL_BC_CRED, set by validarRegistro and read by getInconsistencia.
	 */
	private BigDecimal _valorCalculado;

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String vlBcCred = registro.getCampo("VL_BC_CRED").getValor();
		String vlOperAquis = registro.getCampo("VL_OPER_AQUIS").getValor();
		String indNrParc = registro.getCampo("IND_NR_PARC").getValor();

		// All three fields are required, so a blank IND_NR_PARC skips the check entirely.
		if (Campo.verificaVazio(vlBcCred) || Campo.verificaVazio(vlOperAquis) || Campo.verificaVazio(indNrParc)) {
			return inconsistencias;
		}

		// The match is an exact string match, so a value such as "05" still runs the check.
		if ("5".equals(indNrParc))
			return inconsistencias;

		String parcOperNaoBcCred = registro.getCampo("PARC_OPER_NAO_BC_CRED").getValor();
		
		// A blank parcel counts as zero.
		if (Campo.verificaVazio(parcOperNaoBcCred)) {
			parcOperNaoBcCred = "0";
		}

		// Converte valores em decimal
		BigDecimal vlOperAquisCore = UtilString	.converteToBigDecimal(vlOperAquis);
		BigDecimal parcOperNaoBcCredCore = UtilString	.converteToBigDecimal(parcOperNaoBcCred);
		BigDecimal vlBcPisCore = UtilString.converteToBigDecimal(vlBcCred);

		// VL_BC_CRED = VL_OPER_AQUIS - PARC_OPER_NAO_BC_CRED
		_valorCalculado = vlOperAquisCore.subtract(parcOperNaoBcCredCore);

		// Example: VL_OPER_AQUIS 800.00 minus parcel 50.00 expects 750.00; any other VL_BC_CRED
		// yields one error.
		if (vlBcPisCore.compareTo(_valorCalculado) != 0) {
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("VL_BC_CRED");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_BC_CRED_F130.name(), registro, campo, UtilString.formataBigDecimal( _valorCalculado, 2));
	}
}
