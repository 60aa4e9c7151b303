/*
 * Keeps an NC base field equal to the total base minus the cumulative base, with the three field
 * names supplied by subclasses. validarRegistro and gerarRegistro both run
 * pesquisarInconsistencias. In validation a mismatch adds an error carrying the expected value,
 * and in generation it overwrites the NC field with that value. Empty fields count as zero.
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

public abstract class RegraVlBcNcAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {
	
	/**
	 * Holds the latest expected NC value, written by pesquisarInconsistencias and formatted by
	 * getInconsistencia.
	 */
	private BigDecimal _valorCalculado;
	/**
	 * Only validarRegistro creates this list; the generation branch never adds to it.
	 */
	private List<Inconsistencia> _inconsistencias;

	/**
	 * Subclasses name the NC, total and cumulative fields of a single record.
	 */
	protected abstract String getNomeCampoVlBcNc();
	protected abstract String getNomeCampoVlBcTot();
	protected abstract String getNomeCampoVlBcCum();

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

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

	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(getNomeCampoVlBcNc());
		// Every subclass uses MSG_VL_BC_PIS_NC, attached to the NC field.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VL_BC_PIS_NC.name(), registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2));
	}

	@Override
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		String strVlBcNc = registro.getCampo(getNomeCampoVlBcNc()).getValor();
		String strVlBcTot = registro.getCampo(getNomeCampoVlBcTot()).getValor();
		String strVlBcCum = registro.getCampo(getNomeCampoVlBcCum()).getValor();
		
		// Empty values become 0, so a record with all three fields empty computes 0 minus 0 and
		// passes.
		if(Campo.verificaVazio(strVlBcNc)) {
			strVlBcNc = "0";
		}
		
		if(Campo.verificaVazio(strVlBcTot)) {
			strVlBcTot = "0";
		}
		
		if(Campo.verificaVazio(strVlBcCum)) {
			strVlBcCum = "0";
		}
		
		BigDecimal vlBcNc = UtilString.converteToBigDecimal(strVlBcNc);
		BigDecimal vlBcTot = UtilString.converteToBigDecimal(strVlBcTot);
		BigDecimal vlBcCum = UtilString.converteToBigDecimal(strVlBcCum);
		
		// Example: a total of 1000.00 and a cumulative of 300.00 give 700.00, so an NC of 650.00
		// is reported or rewritten as 700.00.
		_valorCalculado = vlBcTot.subtract(vlBcCum);
		
		// compareTo ignores scale, so 700 and 700.00 match and are left untouched in both modes.
		if (vlBcNc.compareTo(_valorCalculado) != 0) {
			if(gerarValidar == EnumGerarValidar.VALIDAR) {
				_inconsistencias.add(getInconsistencia(registro));
			} else if(gerarValidar == EnumGerarValidar.GERAR) {
				persistencia.getRegistroDAO().atualizarCampo(registro, getNomeCampoVlBcNc(), UtilString.formataBigDecimal(_valorCalculado, 2));
			}
		}
	}
}
