/*
 * Shared rule for a cumulative base field whose name each subclass supplies through getNomeCampo:
 * a nonzero value is accepted only when COD_INC_TRIB of the 0110 record in the session is "3".
 * validarRegistro and gerarRegistro both run pesquisarInconsistencias. In VALIDAR mode it adds one
 * error to a per-call list; in GERAR mode it writes the field back as zero through the DAO. The
 * message argument and the written value both come from _valorCalculado, which is set to zero just
 * before either use.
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
import java.util.ArrayList;
import java.util.List;

public abstract class RegraPreenchimentoAbstrata extends ValidadorAbstrato
														implements IValidadorAoLerRegistro, IGeradorAoLerRegistro  {

	private BigDecimal _valorCalculado;
	/**
	 * Used only in VALIDAR mode; the GERAR branch never touches it.
	 */
	private List<Inconsistencia> _inconsistencias;

	/**
	 * Names the field that is read, blamed in the error and, in GERAR mode, overwritten.
	 */
	public abstract String getNomeCampo();

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		// A new list on each call keeps the errors of an earlier record out of this result.
		this._inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// pesquisarInconsistencias declares ExcecaoAcessoPersistencia because of its DAO call
			// in GERAR mode; here it is wrapped to fit the ExcecaoValidacao contract.
			throw new ExcecaoValidacao(e);
		}
		return this._inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo(getNomeCampo());
		// The message argument is _valorCalculado passed through UtilString.formataBigDecimal with
		// 2. It must therefore be set before this runs, which the zero step in
		// pesquisarInconsistencias does.
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PREENCHIMENTO_VL_BC_PIS_CUM.name(),
                                                            registro,
                                                            campo,
                                                            UtilString.formataBigDecimal(this._valorCalculado, 2));
	}

	public void pesquisarInconsistencias(Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		String vlBcPisCofinsCum = registro.getCampo(getNomeCampo()).getValor();

		Registro registro0110 = (Registro)this.sessao.getObjetoNaSessao("Registro0110");
		// A missing 0110 record in the session counts as an empty code, which ends the check on
		// the next line.
		String codIncTrib0110 = registro0110 == null ? "" : registro0110.getCampo("COD_INC_TRIB").getValor();

		// Nothing is checked unless both the 0110 code and the field value are filled.
		if (  Campo.verificaVazio(codIncTrib0110) || Campo.verificaVazio(vlBcPisCofinsCum) ) return;

		// Base cumulativa só pode ser diferente de zero quando COD_INC_TRIB do 0110 for "3"
		if (   codIncTrib0110.equals("3")
		    || UtilString.converteToBigDecimal(vlBcPisCofinsCum).compareTo(BigDecimal.ZERO) == 0 ) return;

		// Zero is the only value the rule accepts for the field here, so it is both the value
		// shown in the message and the value written.
		this._valorCalculado = BigDecimal.ZERO;

		if      (gerarValidar == EnumGerarValidar.VALIDAR) this._inconsistencias.add( getInconsistencia(registro) );
		else if (gerarValidar == EnumGerarValidar.GERAR) {
			// GERAR mode corrects the stored record instead of reporting. A nonzero field with
			// COD_INC_TRIB "1" gets an error under VALIDAR and is rewritten to the formatted zero
			// under GERAR.
			persistencia.getRegistroDAO().atualizarCampo(registro, getNomeCampo(),
					                                     UtilString.formataBigDecimal(this._valorCalculado, 2));
		}
	}

	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(registro, EnumGerarValidar.GERAR);
	}

	public String[] getOutrosCamposMsg() { return null; }

	/**
	 * Package-private, so code in this package can set the session that the 0110 record is read
	 * from.
	 */
	void setSessao(SessaoVep sessao){this.sessao = sessao;}

}
