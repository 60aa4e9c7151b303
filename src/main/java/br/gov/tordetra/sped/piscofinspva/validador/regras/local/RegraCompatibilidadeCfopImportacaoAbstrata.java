/*
 * Flags CST values from 60 to 66 as a warning when the record's CFOP starts with 3.
 * validarRegistro reads CFOP and the CST field named by the subclass through getNomeCampo, then
 * builds the warning through getInconsistencia. Subclasses only choose which CST field is checked.
 * Nothing is reported when either value is empty.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * O valor de CST deve ser compatível com o código fiscal de operação e prestação (CFOP).
 * <br>
 * Para CFOP de entradas provenientes de importação (iniciado em 3), CST com valores de 60 a 66 gera advertência.
 */
public abstract class RegraCompatibilidadeCfopImportacaoAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	/**
	 * Name of the CST field to check, used both to read the value and to attach the warning to
	 * that field.
	 */
	public abstract String getNomeCampo();

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String cfop = registro.getCampo("CFOP").getValor();
		// The CST value is used as read, without trimming, so surrounding spaces reach parseInt.
		String cst = registro.getCampo(getNomeCampo()).getValor();

		// Both values must be non-empty per Campo.verificaVazio before charAt(0) and parseInt are
		// reached.
		if (! Campo.verificaVazio(cst) && ! Campo.verificaVazio(cfop) ) {
			if ('3' == cfop.charAt(0) ) {
				// CST must hold only digits here; otherwise Integer.parseInt throws
				// NumberFormatException out of validarRegistro.
				int valor = Integer.parseInt(cst);
				// Example: CFOP "3102" with CST "60" or "66" adds a warning; CST "67" or CFOP
				// "1102" adds nothing.
				if (valor >= 60 && valor <= 66) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}
		return inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPATIBILIDADE_CFOP_IMPORTACAO.name();
		Campo campo = registro.getCampo(getNomeCampo());
		// A warning, not an error, pinned to the CST field, with no extra message argument.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg(){
		return null;
	}

}
