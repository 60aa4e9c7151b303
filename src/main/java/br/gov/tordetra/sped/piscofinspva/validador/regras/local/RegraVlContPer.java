/*
 * Checks and corrects VL_CONT_PER as VL_CONT_APUR plus VL_AJUS_ACRES minus VL_AJUS_REDUC minus
 * VL_CONT_DIFER plus VL_CONT_DIFER_ANT, floored at zero. validarRegistro reports a mismatch as an
 * error in a fresh list, and gerarRegistro writes the computed value back. Both go through
 * pesquisarInconsistencias, which reads the fields into instance state and leaves valorCalculado
 * set for getInconsistencia.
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

public class RegraVlContPer extends ValidadorAbstrato implements IValidadorAoLerRegistro, IGeradorAoLerRegistro {

	// Campo validado e corrigido pela regra
	private String campoCorrespondente = "VL_CONT_PER";

	private String vlContPer;
	private String vlContApur;
	private String vlAjusAcres;
	private String vlAjusReduc;
	private String vlContDifer;
	private String vlContDiferAnt;
	/**
	 * Recomputed on each check that passes the empty-field test; getInconsistencia formats it, so
	 * it has to be filled before that call.
	 */
	private BigDecimal valorCalculado = null;

	private List<Inconsistencia> _inconsistencias;

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw new ExcecaoValidacao(e);
		}
		return _inconsistencias;
	}

	
	/**
	 * Shorthand for the shared string-to-number conversion used by every term of the formula.
	 */
	private static BigDecimal toBigDecimal(String valor) {
		return UtilString.converteToBigDecimal(valor);
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_CONT_PER.name();
		Campo campo = registro.getCampo(campoCorrespondente);

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.formataBigDecimal(valorCalculado, 2));
	}
	
    public String[] getOutrosCamposMsg() {
        return null;
    }

	
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// GERAR
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
	}

	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {

		vlContPer = registro.getCampo(campoCorrespondente).getValor();
		vlContApur = registro.getCampo("VL_CONT_APUR").getValor();
		vlAjusAcres = registro.getCampo("VL_AJUS_ACRES").getValor();
		vlAjusReduc = registro.getCampo("VL_AJUS_REDUC").getValor();
		vlContDifer = registro.getCampo("VL_CONT_DIFER").getValor();
		vlContDiferAnt = registro.getCampo("VL_CONT_DIFER_ANT").getValor();

		// Se faltar algum campo obrigatório para o cálculo, a regra não deve ser considerada.
		if (Campo.verificaVazio(vlContPer) || Campo.verificaVazio(vlContApur) || Campo.verificaVazio(vlAjusAcres) || Campo.verificaVazio(vlAjusReduc)) {
			return;
		}
		
		// VL_CONT_DIFER and VL_CONT_DIFER_ANT are not part of the empty check above, so they go
		// straight to conversion. For example, 100.00 + 5.00 - 20.00 - 30.00 + 10.00 = 65.00. With
		// 100.00 apurado, a 150.00 reduction and the rest zero, the result is -50.00, which is
		// replaced by zero below.
		valorCalculado = toBigDecimal(vlContApur).add(toBigDecimal(vlAjusAcres)).subtract(toBigDecimal(vlAjusReduc)).subtract(toBigDecimal(vlContDifer)).add(toBigDecimal(vlContDiferAnt));
		// Se menor que zero, deve-se gravar zero no campo
		if (valorCalculado.compareTo(BigDecimal.ZERO) < 0) {
			// Generation writes zero, and validation compares with and reports it.
			valorCalculado = BigDecimal.ZERO;
		}

		// compareTo ignores scale, so 65.0 equals 65.00; there is no tolerance, and generation
		// writes only when the values differ.
		if (toBigDecimal(vlContPer).compareTo(valorCalculado) != 0) {
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
				_inconsistencias.add(getInconsistencia(registro));
			}
			else if (gerarValidar == EnumGerarValidar.GERAR) {
				// Writes the two-decimal value into the field named by campoCorrespondente through
				// the inherited persistencia.
				persistencia.getRegistroDAO().atualizarCampo(registro, campoCorrespondente, UtilString.formataBigDecimal(valorCalculado, 2));
			}
		}
	}

}
