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
 * Regra de Valida REC TOTAL Período
 */
public class RegraValidaRecTotalPeriodo extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		return new String[] {

		};
	}

	public List<Inconsistencia> validarRegistro( Registro registro ) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String strRecTotalPeriodo = registro.getCampo( getNomeCampoTotal() ).getValor();
		String strRecTotalBlocoA = registro.getCampo( getNomeCampoBlocoA() ).getValor();
		String strRecTotalBlocoC = registro.getCampo( getNomeCampoBlocoC() ).getValor();
		String strRecTotalBlocoD = registro.getCampo( getNomeCampoBlocoD() ).getValor();
		String strRecTotalBlocoF = registro.getCampo( getNomeCampoBlocoF() ).getValor();
		String strRecTotalBlocoI = registro.getCampo( getNomeCampoBlocoI() ).getValor();
		String strRecTotalBloco1 = registro.getCampo( getNomeCampoBloco1() ).getValor();

		// All six block values must be present, or the check is skipped; only the period total may
		// be empty.
		if ( !Campo.verificaVazio( strRecTotalBlocoA ) && !Campo.verificaVazio( strRecTotalBlocoC ) && !Campo.verificaVazio( strRecTotalBlocoD )
				&& !Campo.verificaVazio( strRecTotalBlocoF ) && !Campo.verificaVazio( strRecTotalBlocoI ) && !Campo.verificaVazio( strRecTotalBloco1 ) ) {

			// An empty period total is treated as zero, so a missing total with blocks summing to
			// 10 still gives a difference of 10 and an error.
			if ( Campo.verificaVazio( strRecTotalPeriodo ) ) {
				strRecTotalPeriodo = "0";
			}

			BigDecimal recTotalPeriodo = UtilString.converteToBigDecimal( strRecTotalPeriodo );
			BigDecimal recTotalBlocoA = UtilString.converteToBigDecimal( strRecTotalBlocoA );
			BigDecimal recTotalBlocoC = UtilString.converteToBigDecimal( strRecTotalBlocoC );
			BigDecimal recTotalBlocoD = UtilString.converteToBigDecimal( strRecTotalBlocoD );
			BigDecimal recTotalBlocoF = UtilString.converteToBigDecimal( strRecTotalBlocoF );
			BigDecimal recTotalBlocoI = UtilString.converteToBigDecimal( strRecTotalBlocoI );
			BigDecimal recTotalBloco1 = UtilString.converteToBigDecimal( strRecTotalBloco1 );

			BigDecimal valorCalculado = recTotalBlocoA.add( recTotalBlocoC ).add( recTotalBlocoD ).add( recTotalBlocoF ).add( recTotalBlocoI ).add( recTotalBloco1 );

			// The tolerance is inclusive: with blocks summing to 1000.00, a total of 1000.50
			// passes and 1000.51 is an error whose message argument is "1000.00".
			if ( recTotalPeriodo.subtract( valorCalculado ).abs().compareTo( BigDecimal.valueOf( 5, 1 ) ) > 0 ) {
				inconsistencias.add( FabricaInconsistencia.getSingleton().getErro( getIdMsg(), registro, registro.getCampo( getNomeCampoTotal() ),
						UtilString.formataBigDecimal( valorCalculado, 2 ) ) );
			}

		}
		return inconsistencias;
	}

	/**
	 * The message id and the seven field names below are the hooks that
	 * RegraValidaRecTotalNrbPeriodoSoma overrides.
	 */
	protected String getIdMsg() {
		return MensagensValidador.MSG_VALIDA_REC_TOTAL_PERIODO.name();
	}

	protected String getNomeCampoTotal() {
		return "REC_TOTAL_PERIODO";
	}

	protected String getNomeCampoBlocoA() {
		return "REC_TOTAL_BLOCO_A";
	}

	protected String getNomeCampoBlocoC() {
		return "REC_TOTAL_BLOCO_C";
	}

	protected String getNomeCampoBlocoD() {
		return "REC_TOTAL_BLOCO_D";
	}

	protected String getNomeCampoBlocoF() {
		return "REC_TOTAL_BLOCO_F";
	}

	protected String getNomeCampoBlocoI() {
		return "REC_TOTAL_BLOCO_I";
	}

	protected String getNomeCampoBloco1() {
		return "REC_TOTAL_BLOCO_1";
	}

}
