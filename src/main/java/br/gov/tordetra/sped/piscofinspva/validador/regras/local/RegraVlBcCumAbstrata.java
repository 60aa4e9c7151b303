/*
 * Base for rules that check, or in generation mode rewrite, a cumulative base field as a share of
 * a total base field. The share is taken from the gross revenue figures in records 0110 and 0111,
 * which are read from the session. Subclasses only name the two fields. validarRegistro and
 * gerarRegistro both run pesquisarInconsistencias with a mode flag, and the expected value and
 * error list live in instance fields. The rule acts only when COD_INC_TRIB is "3" and
 * IND_APRO_CRED is "2". If either session record is absent, nothing is checked or written.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.piscofinspva.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public abstract class RegraVlBcCumAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {

	/**
	 * Expected cumulative base from the latest search, read by getInconsistencia and by the
	 * generation write.
	 */
	private BigDecimal _valorCalculado;
	/**
	 * Reset by validarRegistro; filled only in VALIDAR mode.
	 */
	private List<Inconsistencia> _inconsistencias;
	
	/**
	 * The total field is the multiplicand in the share; the cumulative field is compared, flagged
	 * and rewritten.
	 */
	protected abstract String getNomeCampoVlBcTot();
	protected abstract String getNomeCampoVlBcCum();
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		
		// A fresh list per call keeps earlier records' errors out.
		_inconsistencias = new ArrayList<Inconsistencia>();

		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia ex) {
			throw new ExcecaoValidacao(ex);
		}
		return _inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		
		Campo campo = registro.getCampo(getNomeCampoVlBcCum());
		
		// The same message key is used for every subclass, whatever field names it supplies.
		String mensError = MensagensValidador.MSG_VL_BC_PIS_CUM.name();
		
		Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(mensError, registro, campo, UtilString.formataBigDecimal(_valorCalculado, 2) );
		
		return inconsistencia;
	}
	
	
	/**
	 * Package-private way to replace the inherited session that the search reads the 0110 and 0111
	 * records from.
	 */
	void setSessao(SessaoVep sessao) {
		this.sessao = sessao;	
	}	

	@Override
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
		
	}
	
	public void pesquisarInconsistencias(Registro registro,
			EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia
	{
		
		//  Pega informações dos registros que não está sendo validado / gerado
		Registro registro0110 = (Registro) sessao.getObjetoNaSessao("Registro0110");
		// Both records must already be stored in the session under these keys; otherwise the rule
		// silently does nothing.
		Registro registro0111 = (Registro) sessao.getObjetoNaSessao("Registro0111");
		
		if (null == registro0110 || null == registro0111 ) {
			return;
		}

		String codIncTrib = registro0110.getCampo("COD_INC_TRIB").getValor();
		String indAproCred = registro0110.getCampo("IND_APRO_CRED").getValor();
		String recBruTotal = registro0111.getCampo("REC_BRU_TOTAL").getValor();
		String recBruCum = registro0111.getCampo("REC_BRU_CUM").getValor();

		String vlBcTot = registro.getCampo( getNomeCampoVlBcTot() ).getValor();
		String vlBcCum = registro.getCampo( getNomeCampoVlBcCum()  ).getValor();

		// Any of the six values blank means no check and no rewrite.
		if (Campo.verificaVazio(codIncTrib) || Campo.verificaVazio(indAproCred) || Campo.verificaVazio(recBruTotal) || Campo.verificaVazio(recBruCum) || Campo.verificaVazio(vlBcTot) || Campo.verificaVazio(vlBcCum)) {
			return;
		}

		BigDecimal recBruTotalCore = UtilString.converteToBigDecimal(recBruTotal);
		BigDecimal recBruCumCore = UtilString.converteToBigDecimal(recBruCum);
		BigDecimal vlBcTotCore = UtilString.converteToBigDecimal(vlBcTot);
		BigDecimal vlBcCumCore = UtilString.converteToBigDecimal(vlBcCum);

		// Se a Rec_Bruta_Total = 0 então a regra nao é verificada.
		if (recBruTotalCore.compareTo(BigDecimal.ZERO) == 0) {
			// Returning here also keeps the division below from getting a zero divisor.
			return;
		}

		// Se codIncTrib = 3 e indAproCred = 2
		if (codIncTrib.equals("3") && indAproCred.equals("2")) {
			// VL_BC_CUM = VL_BC_TOT * REC_BRU_CUM / REC_BRU_TOTAL (Registro0111)
			if (recBruTotalCore.compareTo(BigDecimal.ZERO) > 0) {
				// Example: VL_BC_TOT 10000.00 × REC_BRU_CUM 30000 / REC_BRU_TOTAL 120000 gives
				// 2500.00. The division already rounds half-even to two places, so 100 × 1 / 3
				// yields 33.33.
				_valorCalculado = vlBcTotCore.multiply(recBruCumCore).divide(   recBruTotalCore, 2, RoundingMode.HALF_EVEN  ).setScale( 2, RoundingMode.HALF_EVEN  );
			} else {
				// Reached only for a negative total revenue, since zero returned earlier; the
				// expected value is then zero.
				_valorCalculado = BigDecimal.ZERO;
			}

			// se o valor calculado nao for equivalente a vlBcCum, adiciona um erro ou corrige o campo
			if (vlBcCumCore.compareTo(_valorCalculado) != 0) {
				
				// In validation the mismatch becomes an error on the cumulative field.
				if(gerarValidar == EnumGerarValidar.VALIDAR) {
					_inconsistencias.add(getInconsistencia(registro));					
				}
				else if (gerarValidar == EnumGerarValidar.GERAR) {
					// In generation the field is overwritten with the two-decimal expected value.
					persistencia.getRegistroDAO().atualizarCampo(registro, getNomeCampoVlBcCum(), UtilString.formataBigDecimal(_valorCalculado, 2));
				}
				
			}
		}
	}
	
}
