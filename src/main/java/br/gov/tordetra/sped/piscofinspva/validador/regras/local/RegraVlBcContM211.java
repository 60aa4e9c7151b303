/*
 * Checks, and in generation mode rewrites, VL_BC_CONT as VL_BC_CONT_ANT_EXC_COOP minus
 * VL_EXC_COOP_GER minus VL_EXC_ESP_COOP, with a floor of zero. validarRegistro and gerarRegistro
 * both run pesquisarInconsistencias with a mode flag. In validation a mismatch becomes an error
 * that carries the expected value to two decimals. In generation the field is overwritten through
 * the persistence DAO. The expected value and the error list are instance fields, so
 * getInconsistencia relies on the value the search has just stored.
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
 * 
 * REGRA: VL_BC_CONT - M211
 *
 */
public class RegraVlBcContM211 extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro  {

	/**
	 * Expected VL_BC_CONT from the latest search, read by getInconsistencia to fill the message
	 * argument.
	 */
	private BigDecimal _valorCalculado;
	/**
	 * Created anew by validarRegistro and only filled in VALIDAR mode; generation never reads or
	 * writes it.
	 */
	private List<Inconsistencia> _inconsistencias;
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		// A new list on each call keeps errors from an earlier record out of this result.
		_inconsistencias = new ArrayList<Inconsistencia>();

		// The shared search declares a persistence exception, which is wrapped because this method
		// may only throw ExcecaoValidacao.
		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia ex) {
			throw new ExcecaoValidacao(ex);
		}
		return _inconsistencias;
	}
	
	/**
	 * Must run after _valorCalculado is set; the error is attached to VL_BC_CONT.
	 */
	private Inconsistencia getInconsistencia(Registro registro){
		Campo campo = registro.getCampo("VL_BC_CONT");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_BC_CONT_M211.name(), registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2));
	}

	@Override
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// Same calculation as validation, but a mismatch rewrites the field instead of being
		// reported.
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
		
	}
	
	public void pesquisarInconsistencias(Registro registro,
			EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		String strVlBcCont = registro.getCampo("VL_BC_CONT").getValor();
		String strVlBcContAntExcCoop = registro.getCampo("VL_BC_CONT_ANT_EXC_COOP").getValor(); 
		String strVlExcCoopGer = registro.getCampo("VL_EXC_COOP_GER").getValor(); 
		String strVlExcEspCoop = registro.getCampo("VL_EXC_ESP_COOP").getValor();
		
		
		// Only these two fields are checked for blanks; the two exclusion fields go straight to
		// conversion.
		if (Campo.verificaVazio(strVlBcCont) || Campo.verificaVazio(strVlBcContAntExcCoop)) {
			return;
		}
		
		BigDecimal vlBcCont = UtilString.converteToBigDecimal(strVlBcCont);
		BigDecimal vlBcContAntExcCoop = UtilString.converteToBigDecimal(strVlBcContAntExcCoop);
		BigDecimal vlExcCoopGer = UtilString.converteToBigDecimal(strVlExcCoopGer);
		BigDecimal vlExcEspCoop = UtilString.converteToBigDecimal(strVlExcEspCoop);
		
		// Example: 1000.00 - 200.00 - 50.00 = 750.00; with exclusions of 900.00 and 300.00 the
		// result, -200.00, is raised to zero below.
		_valorCalculado = vlBcContAntExcCoop.subtract(vlExcCoopGer).subtract(vlExcEspCoop);
		// Se o valor calculado for menor que zero, o valor esperado é zero, o que a geração grava
		// e a validação compara e mostra.
		if (_valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
			_valorCalculado = BigDecimal.ZERO;
		}

		// Se o valor calculado não for equivalente ao vl_bc_cont, adiciona uma inconsistência.
		if (vlBcCont.compareTo(_valorCalculado) != 0) {
			if(gerarValidar == EnumGerarValidar.VALIDAR) {
				_inconsistencias.add(getInconsistencia(registro));
			}
			
			else if (gerarValidar == EnumGerarValidar.GERAR) {
				// Writes the expected value as a two-decimal string through the inherited
				// persistence DAO.
				persistencia.getRegistroDAO().atualizarCampo(registro, "VL_BC_CONT", UtilString.formataBigDecimal(_valorCalculado, 2));
			}
		}
	}

}
