/*
 * For records whose CFOP starts with 1, 2 or 3, parses the CST field named by a subclass. Raises
 * one warning on that field when the value lies outside both 50–66 and 70–99. Records with an
 * empty CFOP or CST are skipped.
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

public abstract class RegraCompatibilidadeCfopEntAbstrata extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public abstract String getNomeCampo();

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String cfop = registro.getCampo("CFOP").getValor();
		String cst = registro.getCampo(getNomeCampo()).getValor();

		if (Campo.verificaVazio(cst) || Campo.verificaVazio(cfop)) {
			return inconsistencias;
		}

		if (isCfopEntrada(cfop)) {
			// Parsing as int means 050 and 50 are treated alike. Example: 67 to 69 fall between
			// the two ranges and are reported, while 70 is accepted.
			int valor = Integer.parseInt(cst);

			// CFOP de entrada aceita apenas CST de 50 a 66 ou de 70 a 99
			if ((valor < 50 || valor > 66) && (valor < 70 || valor > 99)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}

		return inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPATIBILIDADE_CFOP_ENT.name();
		Campo campo = registro.getCampo(getNomeCampo());
		// The issue is reported as a warning through getAdvertencia, not as an error.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	/**
	 * Only the first character is examined, so CFOP 1102 and 3949 both count as entries.
	 */
	private boolean isCfopEntrada(String cfop) {
		char ch = cfop.charAt(0);
		return ch == '1' || ch == '2' || ch == '3';
	}

}
