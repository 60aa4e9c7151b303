/*
 * Reads IND_ATIV from the 0000 record held in the session. When it is 1 or 9, raises one error if
 * CST_PIS differs from CST_COFINS, or VL_BC_PIS differs from VL_BC_COFINS, compared as text. The
 * session must already hold the 0000 record under the key Registro0000 before validarRegistro
 * runs.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Quando IND_ATIV do registro 0000 for 1 ou 9, exige CST e base de cálculo iguais para PIS e COFINS.
 */
public class RegraComparaCstVlBcPisCofinsBlocosAFPrestServOutros extends ValidadorAbstrato
		implements IValidadorAoLerRegistro {

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// The session must already hold this record; if the entry is missing, the next line throws
		// NullPointerException.
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String indAtiv = registro0000.getCampo("IND_ATIV").getValor();

		String cstPis = registro.getCampo("CST_PIS").getValor();
		String cstCofins = registro.getCampo("CST_COFINS").getValor();

		if (Campo.verificaVazio(indAtiv) || Campo.verificaVazio(cstPis) || Campo.verificaVazio(cstCofins)) {
			return inconsistencias;
		}

		// If reading VL_BC_PIS throws NullPointerException, the value becomes empty text. Two
		// empty bases then compare equal, while one empty base against a filled one is reported.
		// VL_BC_COFINS below works the same way.
		String vlBcPis;
		try {
			vlBcPis = registro.getCampo("VL_BC_PIS").getValor();
		} catch (NullPointerException e) {
			vlBcPis = "";
		}

		String vlBcCofins;
		try {
			vlBcCofins = registro.getCampo("VL_BC_COFINS").getValor();
		} catch (NullPointerException e) {
			vlBcCofins = "";
		}

		if (indAtiv.equals("1") || indAtiv.equals("9")) {
			// This is exact string equality, so the same amount written in two formats counts as a
			// mismatch. Example: CST 01 and 01 with equal bases passes, but CST 01 and 02 fails.
			if (!cstPis.equals(cstCofins) || !vlBcPis.equals(vlBcCofins)) {
				inconsistencias.add(getInconsistencia(registro));
			}
		}

		return inconsistencias;
	}

	private Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("CST_PIS");
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_COMPARA_CST_VL_BC_PIS_COFINS.name(),
				registro, campo, null);
	}

	/**
	 * Package-private so classes in this package can set the session that validarRegistro reads
	 * the 0000 record from.
	 */
	void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

}
