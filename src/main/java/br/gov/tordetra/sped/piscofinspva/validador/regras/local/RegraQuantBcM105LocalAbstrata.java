/*
 * Checks an M105 quantity base, named by getNomeCampo, against its total for CST 50, 51, 52, 60,
 * 61 or 62, reporting an error during validation or writing the total back during generation. Both
 * entry points call pesquisarInconsistencias, which calls parse to fill instance fields and then
 * compares the absolute difference with a threshold of 10, or -1 when generating. Generation
 * therefore rewrites every record with a matching CST through the persistence DAO. Subclasses
 * supply only the field name, which also selects the CST and total fields.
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

/**
 * Clase base para o cálculo do valor da quantidade base cálculo para PIS e COFINS M105
 * usada para validar e gerar os valores da quantidade base cálculo do PIS e COFINS M105.
 * Aplica-se aos CSTs 50, 51, 52, 60, 61 e 62.
 * Na validação a diferença para o total tem tolerância de 10 (gera erro);
 * na geração o valor é sempre substituído pelo total.
 *
 */
public abstract class RegraQuantBcM105LocalAbstrata extends ValidadorAbstrato implements
		IValidadorAoLerRegistro, IGeradorAoLerRegistro {
	/**
	 * Filled by parse on each call and read by pesquisarInconsistencias; each call replaces the
	 * previous record's values.
	 */
	private String quantBc;
	private String cst;
	private String quantBcTot;
	/**
	 * Recreated by validarRegistro on each call and filled only in VALIDAR mode.
	 */
	private List<Inconsistencia> _inconsistencias;
	/**
	 * Assigned the total when a difference is found and used by getInconsistencia, which must
	 * therefore come after it.
	 */
	private BigDecimal valorCalculado = null;
	
	/**
	 * QUANT_BC_COFINS selects CST_COFINS and QUANT_BC_COFINS_TOT in parse; any other value selects
	 * the PIS fields.
	 */
	public abstract String getNomeCampo();
	
	/**
	 * A persistence failure goes up as ExcecaoValidacao.
	 */
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			// The persistence exception is declared but no DAO update happens in VALIDAR mode; it
			// is still wrapped as ExcecaoValidacao.
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return _inconsistencias;
	}

	public void gerarRegistro(Registro registro)
			throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
	}
	
	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		// A fresh local each call, so the -1 used for generation cannot affect later validations.
		BigDecimal TOLERANCIA = new BigDecimal(10);
		parse(registro);
		// Any empty input stops the check with no error and no update.
		if (Campo.verificaVazio(cst) || Campo.verificaVazio(quantBc) || Campo.verificaVazio(quantBcTot))
			return;
		// A non-numeric CST makes Integer.parseInt throw NumberFormatException.
		int valor = Integer.parseInt(cst);
		// E.g. quantity 50 against total 38 gives 12, above 10, so an error is raised; 45 against
		// 38 gives 7 and passes.
		BigDecimal dif = UtilString.converteToBigDecimal(quantBc).subtract(UtilString.converteToBigDecimal(quantBcTot)).abs();
		// With -1, even a difference of zero exceeds the threshold, so generation always writes
		// the total for a valid CST.
		if (gerarValidar == EnumGerarValidar.GERAR)
			TOLERANCIA = new BigDecimal(-1);

		if (cstValido(valor) && dif.compareTo(TOLERANCIA) > 0) {
			valorCalculado = UtilString.converteToBigDecimal(quantBcTot);
			// VALIDAR adds an error; GERAR stores the total formatted with three decimals into the
			// field named by getNomeCampo.
			if (gerarValidar == EnumGerarValidar.VALIDAR)
				_inconsistencias.add(getInconsistencia(registro));
			else if (gerarValidar == EnumGerarValidar.GERAR)
				persistencia.getRegistroDAO().atualizarCampo(
						registro,
						getNomeCampo(),
						UtilString.formataBigDecimal(valorCalculado, 3));
		}
		return;
	}
	
	private void parse(Registro registro) {
		quantBc = registro.getCampo(getNomeCampo()).getValor();
		// Case-sensitive exact comparison decides between the COFINS and PIS source fields.
		if("QUANT_BC_COFINS".equals(getNomeCampo())){
			cst = registro.getCampo("CST_COFINS").getValor();
			quantBcTot = registro.getCampo("QUANT_BC_COFINS_TOT").getValor();
		}
		else{
			cst = registro.getCampo("CST_PIS").getValor();
			quantBcTot = registro.getCampo("QUANT_BC_PIS_TOT").getValor();
		}
	}
	
	/**
	 * Only these six CSTs are checked; e.g. CST 70 is skipped in both modes.
	 */
	private boolean cstValido(int valor) {
		List<Integer> cstValidos = Arrays.asList(50, 51, 52, 60, 61, 62);
		if (cstValidos.contains(valor)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Error severity; the PIS message key is used for either field, with the total formatted with
	 * three decimals as argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg =  MensagensValidador.MSG_QUANT_BC_PIS_M105.name();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg,
				registro, campo, UtilString.formataBigDecimal(valorCalculado, 3));
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}
}
