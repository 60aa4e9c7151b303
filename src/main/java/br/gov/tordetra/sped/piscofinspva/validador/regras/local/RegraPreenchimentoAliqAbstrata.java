/*
 * Shared rule for a pair of rate fields whose names subclasses supply: a record may not carry
 * positive values in both. validarRegistro reads both fields, converts them with
 * UtilString.converteToBigDecimal into the vlAliq and vlAliqQuant fields, and adds a single error
 * pointing at the getCampoAliq field when both are above zero.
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

public abstract class RegraPreenchimentoAliqAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private BigDecimal vlAliq;
	private BigDecimal vlAliqQuant;
	/**
	 * Replaced with a fresh list on each validarRegistro call, so results never carry over between
	 * records.
	 */
	private List<Inconsistencia> _inconsistencias;

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		this._inconsistencias = new ArrayList<Inconsistencia>();

		String strVlAliq      = registro.getCampo(getCampoAliq()).getValor();
		String strVlAliqQuant = registro.getCampo(getCampoAliqQuant()).getValor();

		// If either field is empty, an empty list is returned and no conversion is attempted.
		if (Campo.verificaVazio(strVlAliq) || Campo.verificaVazio(strVlAliqQuant)) return this._inconsistencias;

		this.vlAliq      = UtilString.converteToBigDecimal(strVlAliq);
		this.vlAliqQuant = UtilString.converteToBigDecimal(strVlAliqQuant);

		// Zero or negative in either field passes. A zero in the quantity field with a positive
		// rate gives no error; positive values in both add exactly one.
		if (vlAliq.compareTo(BigDecimal.ZERO) <= 0 || vlAliqQuant.compareTo(BigDecimal.ZERO) <= 0) return this._inconsistencias;
		this._inconsistencias.add( getInconsistencia(registro) );

		return this._inconsistencias;
	}

	/**
	 * Names the field that the error points at.
	 */
	protected abstract String getCampoAliq();

	/**
	 * Names the second field, which is only compared with zero.
	 */
	protected abstract String getCampoAliqQuant();

	public Inconsistencia getInconsistencia(Registro registro) {
		String       idMsg = MensagensValidador.MSG_PREENCHIMENTO_ALIQUOTA.name();
		Campo campoAliq = registro.getCampo(getCampoAliq());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campoAliq, null);
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorRegistro#getOutrosCamposMsg()
	 */
	public String[] getOutrosCamposMsg() { return null; }

}
