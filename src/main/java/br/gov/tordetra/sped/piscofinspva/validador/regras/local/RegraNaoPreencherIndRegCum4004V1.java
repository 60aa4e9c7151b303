/*
 * Record validator that forbids a filled IND_REG_CUM in two cases. The first is when COD_INC_TRIB
 * is filled with something other than "2". The second applies only when that first case does not
 * fire: IND_ATIV of record 0000 equals "3". Record 0000 is taken from the session, or queried
 * through persistence if absent. Lookup errors are printed, and the record then passes. At most
 * one inconsistency is returned.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Validação:RegraNaoPreencherIndRegCum4004V1<br/>
 * Explicação: Não preencher o campo IND_REG_CUM quando o campo COD_INC_TRIB
 * 				estiver preenchido com valor diferente de "2" ou quando o campo IND_ATIV
 * 				do registro 0000 for igual a 3.
 */
public class RegraNaoPreencherIndRegCum4004V1 extends ValidadorAbstrato implements
		IValidadorAoLerRegistro, IValidadorEstruturaDoRegistro {

	/**
	 * Construtor vazio.
	 */
	public RegraNaoPreencherIndRegCum4004V1() {
	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// A record without these fields in its definition is skipped, so layouts lacking them
		// raise no error.
		if (registro.getCampo("IND_REG_CUM") == null) {
			return inconsistencias;
		}

		if (registro.getCampo("COD_INC_TRIB") == null) {
			return inconsistencias;
		}

		String indRegCum = registro.getCampo("IND_REG_CUM").getValor();
		String codIncTrib = registro.getCampo("COD_INC_TRIB").getValor();

		// An empty IND_REG_CUM always passes, and no lookup of record 0000 is made.
		if (Campo.verificaVazio(indRegCum)) {

			return inconsistencias;

		}

		// The else branch covers COD_INC_TRIB being empty or exactly "2". Only then is record 0000
		// consulted.
		if (!Campo.verificaVazio(codIncTrib) && !codIncTrib.equals("2")) {

			inconsistencias.add(gerarInconsistencia(registro));

		} else {

			// The session copy is used first, so persistence is queried only when it is absent.
			Registro reg0000 = (Registro) sessao
					.getObjetoNaSessao("Registro0000");

			if (reg0000 == null) {

				// Any exception here is printed and swallowed. reg0000 stays null, and the record
				// then passes.
				try {

					reg0000 = persistencia.getRegistroDAO()
							.selecionarRegistro(
									descritor.getMetadadosRegistro("0000"),
									new ArrayList<FiltroCampoValorComparador>());

				} catch (Exception e) {

					e.printStackTrace();
				}
			}

			if (reg0000 == null) {
				return inconsistencias;
			}

			Campo campo = reg0000.getCampo("IND_ATIV");

			// A missing IND_ATIV field is treated as empty, which never equals "3".
			String indAtiv = campo != null ? campo.getValor() : "";

			if (indAtiv.equals("3")) {

				inconsistencias.add(gerarInconsistencia(registro));
			}
		}

		return inconsistencias;
	}

	/**
	 * The error is attached to IND_REG_CUM with no extra message argument.
	 */
	private Inconsistencia gerarInconsistencia(Registro registro) {
		return FabricaInconsistencia
				.getSingleton()
				.getErro(
						MensagensValidador.MSG_NAO_PREENCHER_IND_REG_CUM_4004_V1
								.name(), registro, registro
								.getCampo("IND_REG_CUM"), null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
