/*
 * Checks PIS or COFINS base-value records whose CST is 50, 51, 52, 60, 61 or 62 by comparing the
 * base field with its NC field. validarRegistro and gerarRegistro both go through
 * pesquisarInconsistencias. That method calls parse to load three strings into fields and then
 * measures the absolute gap between base and NC. Validation adds a warning when the gap exceeds
 * 10, while generation writes the NC value into the base field. The subclass's getNomeCampo picks
 * the checked field and, through parse, its PIS or COFINS companions.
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
import java.util.Arrays;
import java.util.List;

public abstract class RegraVlBcM105_1003V3LocalAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {

	/**
	 * Raw field strings are reloaded by parse on every call and stay on the instance between
	 * records.
	 */
	private String vlBc;
	private String cstPisCofins;
	private String vlBcPisCofinsNc;
	/**
	 * Only validarRegistro creates this list; the generation branch never adds to it.
	 */
	private List<Inconsistencia> _inconsistencias;
	/**
	 * Set only when a qualifying gap is found, and formatted by getInconsistencia, so that method
	 * relies on an earlier pesquisarInconsistencias call having set it.
	 */
	private BigDecimal valorCalculado = null;
	
	
	public abstract String getNomeCampo();
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return _inconsistencias;
	}

	@Override
	public void gerarRegistro(Registro registro)
			throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);

	}
	
	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {
		
		BigDecimal TOLERANCIA = new BigDecimal(10);
		
		parse(registro);
		
		// If any of the three fields is empty, the rule is skipped in both modes.
		if (Campo.verificaVazio(cstPisCofins) || Campo.verificaVazio(vlBc) || Campo.verificaVazio(vlBcPisCofinsNc) ) return;
		
		int valor = Integer.parseInt(cstPisCofins);
		
		BigDecimal dif = UtilString
				.converteToBigDecimal(vlBc)
				.subtract(UtilString.converteToBigDecimal(vlBcPisCofinsNc))
				.abs();
		
		// Na geração qualquer diferença é corrigida
		if(gerarValidar ==  EnumGerarValidar.GERAR ) {
			// After abs the gap is never negative, so with -1 every record with a listed CST is
			// rewritten, even when base and NC already match.
			TOLERANCIA = new BigDecimal(-1);
		}
		
		if (cstValido(valor)) {
			
			// Example in validation: a base of 1000.00 and an NC of 1015.00 give a gap of 15,
			// which is above 10, so the warning reports 1015.00; a gap of exactly 10 passes.
			if (dif.compareTo(TOLERANCIA) > 0) {
				valorCalculado =UtilString.converteToBigDecimal(vlBcPisCofinsNc);
					
				if(gerarValidar ==  EnumGerarValidar.VALIDAR ) {
					_inconsistencias.add(getInconsistencia(registro));
				} else if(gerarValidar ==  EnumGerarValidar.GERAR ) {	
					persistencia.getRegistroDAO().atualizarCampo(registro, getNomeCampo(), UtilString.formataBigDecimal(valorCalculado, 2));
				}
			}
		}
	}
	
	private void parse(Registro registro) {
		vlBc = registro.getCampo(getNomeCampo()).getValor();
		// Only the exact name VL_BC_COFINS selects the COFINS companions; any other name falls
		// back to the PIS fields.
		if ("VL_BC_COFINS".equals(getNomeCampo())) {
			cstPisCofins = registro.getCampo("CST_COFINS").getValor();
			vlBcPisCofinsNc = registro.getCampo("VL_BC_COFINS_NC").getValor();
		} else {
			cstPisCofins = registro.getCampo("CST_PIS").getValor();
			vlBcPisCofinsNc = registro.getCampo("VL_BC_PIS_NC").getValor();
		}
	}
	
	private boolean cstValido(int valor) {
		return (Arrays.asList(50, 51, 52, 60, 61, 62).contains(valor));
	}

	public Inconsistencia getInconsistencia(final Registro registro) {

		String idMsg = MensagensValidador.MSG_VL_BC_M105.name();
		Campo campo = registro.getCampo(getNomeCampo());

		// Raised through getAdvertencia on the base field, with the NC value formatted to two
		// decimals.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, UtilString.formataBigDecimal(valorCalculado, 2));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		
		return null;
	}

	

}
