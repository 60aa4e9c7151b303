/*
 * Checks that when the CFOP starts with 5, 6 or 7, the CST lies between 1 and 49 or equals 99.
 * validarRegistro reads CFOP and the subclass's CST field, tests the first CFOP digit with
 * isCfopSaida and reports through getInconsistencia. getInconsistencia is protected so subclasses
 * can change the severity. Empty values produce no report.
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

public abstract class RegraCompatibilidadeCfopSaidaCstAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public abstract String getNomeCampo();

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String cfop = registro.getCampo("CFOP").getValor();
		// The CST value is trimmed first, so " 01 " is tested as empty-or-not and parsed as 1.
		String cst = registro.getCampo(getNomeCampo()).getValor().trim();

		if (! Campo.verificaVazio(cst) && ! Campo.verificaVazio(cfop) ) {
			// Other CFOP prefixes, such as 1, 2 or 3, skip the range test.
			if (isCfopSaida(cfop)) {
				int valor = Integer.parseInt(cst);
				// Example: CFOP "5102" with CST "50" or "00" is reported; "01", "49" and "99"
				// pass.
				if ((valor < 1 || valor > 49) && valor != 99) {
					inconsistencias.add(getInconsistencia(registro));
				}
			}
		}
		return inconsistencias;
	}

	/**
	 * Reports a warning by default; the 4006V1 subclasses override this to report an error
	 * instead.
	 */
	protected Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPATIBILIDADE_CFOP_SAIDA_CST.name();
		Campo campo = registro.getCampo(getNomeCampo());
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	/**
	 * Only the first character is examined; callers guarantee the CFOP is non-empty.
	 */
	private boolean isCfopSaida(String cfop) {
		char ch = cfop.charAt(0);
		return ch == '5' || ch == '6' || ch == '7';
	}
	
	@Override
	public String[] getOutrosCamposMsg(){
		return null;
	}

}
