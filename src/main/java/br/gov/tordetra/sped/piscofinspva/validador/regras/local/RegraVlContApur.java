/*
 * Checks and corrects the contribution total VL_CONT_APUR. The expected value is either a
 * percentage rate times the base or a quantity rate times the quantity, and must be zero when
 * neither rate is positive. validarRegistro and gerarRegistro both run pesquisarInconsistencias,
 * which calls parseCampos to load the field strings and may set valorEsperado. When validating,
 * the mismatch becomes a warning; when generating, the expected value overwrites the field.
 * getInconsistencia reads valorEsperado, so it has to run before the reset at the end of the
 * check. Subclasses change the fields read or the severity by overriding parseCampos and
 * getInconsistencia.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Regra VL_CONT_APUR 
 */
public class RegraVlContApur extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {

	/**
	 * Expected value for the record being checked, or null when no mismatch was found; it is
	 * shared with getInconsistencia and with subclasses.
	 */
	protected BigDecimal valorEsperado = null;
	private List<Inconsistencia> inconsistencias;

	/**
	 * Raw field strings filled by parseCampos for the current record.
	 */
	protected String vlContApur;
	protected String vlBcCont;
	protected String aliqPisCofins;
	protected String quantBcPisCofins;
	protected String aliqPisCofinsQuant;

	/**
	 * Each call starts a new list.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		inconsistencias = new ArrayList<Inconsistencia>();

		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// Reported as a warning carrying the expected value with two decimals, so valorEsperado
		// must already be set when this runs.
		return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_VL_CONT_APUR.name(), registro, registro.getCampo("VL_CONT_APUR"), UtilString.formataBigDecimal(valorEsperado, 2));
	}
	
    public String[] getOutrosCamposMsg() {
        return null;
    }

	
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// Generation mode never adds to the inconsistency list, so this works without a prior
		// validarRegistro call.
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {

		parseCampos(registro);

		// considera somente quando o campo VL_CONT_APUR informado
		if (Campo.verificaVazio(vlContApur))
			return;
		
		// Ao gerar as correções, deve-se desconsiderar qualquer tolerância
		BigDecimal tolerancia = BigDecimal.valueOf(1000, 2);
		// dif is an absolute value and never below zero, so a tolerance of -1 makes every
		// comparison true when generating. The computed value is then written even when it already
		// matches. When validating, only differences above 10.00 are flagged.
		if (gerarValidar == EnumGerarValidar.GERAR) {
			tolerancia = BigDecimal.valueOf(-1);
		}

		// se aliqPisCofiins > 0 : Apura o PIS/cofins pelo Percentual;
		// senão se aliqPisCofinsQuant for maior que zero: Apura o PIS/cofins atraves do valor por quantidade;
		// senão o valor do campo VL_CONT_APUR deve ser zero

		// apurado por percentual
		if (UtilString.converteToBigDecimal(aliqPisCofins).compareTo(BigDecimal.ZERO) > 0) {

			// Ignora quando VL_BC_CONT não informado
			if (Campo.verificaVazio(vlBcCont)) return;

			// Dividing by 100 always terminates, so the exact divide cannot throw. For example, a
			// base of 1000.00 at rate 7.6 gives 76.000; a declared 90.00 differs by 14.000, which
			// is above 10.00, so 76.00 is expected.
			BigDecimal valorCalc = UtilString.converteToBigDecimal(vlBcCont).multiply(UtilString.converteToBigDecimal(aliqPisCofins)).divide(new BigDecimal(100));
			BigDecimal dif = UtilString.converteToBigDecimal(vlContApur).subtract(valorCalc).abs();

			if (dif.compareTo(tolerancia) > 0) {
				// Half-even rounding to two places turns 76.005 into 76.00 and 76.015 into 76.02.
				valorEsperado = valorCalc.setScale(2, BigDecimal.ROUND_HALF_EVEN);
			}
		}

		// apurado por quantidade
		else if (UtilString.converteToBigDecimal(aliqPisCofinsQuant).compareTo(BigDecimal.ZERO) > 0) {

			// Ignora quando a quantidade da base não informada
			if (Campo.verificaVazio(quantBcPisCofins)) return;

			// No division by 100 here: a quantity of 500 at 0.1234 per unit gives 61.7000, which
			// is stored as 61.70.
			BigDecimal valorCalc = UtilString.converteToBigDecimal(quantBcPisCofins).multiply(UtilString.converteToBigDecimal(aliqPisCofinsQuant));
			BigDecimal dif = UtilString.converteToBigDecimal(vlContApur).subtract(valorCalc).abs();

			if (dif.compareTo(tolerancia) > 0) {
				valorEsperado = valorCalc.setScale(2, BigDecimal.ROUND_HALF_EVEN);
			}
		}
		
		// quando a aliquota for zero ou se for do tipo unidade
		else {
			// considera somente se VL_CONT_APUR informado com valor diferente de zero
			if (UtilString.converteToBigDecimal(vlContApur).compareTo(BigDecimal.ZERO) != 0)
				valorEsperado = BigDecimal.ZERO;
		}

		// In the zero-rate branch, any nonzero declared value sets the expected zero, with no
		// tolerance.
		if (valorEsperado != null) {
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
				inconsistencias.add(getInconsistencia(registro));
			}
			else if (gerarValidar == EnumGerarValidar.GERAR) {
				// Writes the expected value with two decimals through the inherited persistencia.
				persistencia.getRegistroDAO().atualizarCampo(registro, "VL_CONT_APUR", UtilString.formataBigDecimal(valorEsperado, 2));
			}
		}
		
		// Limpa a variável
		valorEsperado = null;
	}

	/**
	 * Any record id other than M610 reads the PIS rate and quantity fields.
	 */
	protected void parseCampos(Registro registro) {
		vlContApur = registro.getCampo("VL_CONT_APUR").getValor();
		vlBcCont = registro.getCampo("VL_BC_CONT").getValor();

		if ("M610".equals(registro.getMetadadosRegistro().getId())) {
			aliqPisCofins = registro.getCampo("ALIQ_COFINS").getValor();
			quantBcPisCofins = registro.getCampo("QUANT_BC_COFINS").getValor();
			aliqPisCofinsQuant = registro.getCampo("ALIQ_COFINS_QUANT").getValor();
		}
		else {
			aliqPisCofins = registro.getCampo("ALIQ_PIS").getValor();
			quantBcPisCofins = registro.getCampo("QUANT_BC_PIS").getValor();
			aliqPisCofinsQuant = registro.getCampo("ALIQ_PIS_QUANT").getValor();
		}
	}

}
