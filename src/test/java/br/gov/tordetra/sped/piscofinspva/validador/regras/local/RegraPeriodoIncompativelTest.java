/*
 * Runs RegraPeriodoIncompativel directly on hand-built records instead of on an imported file. The
 * rule's session gets the 0000 and 0110 records under the keys Registro0000 and Registro0110
 * before setSessao and before any validarRegistro call. The period is 01012024 to 31012024. Each
 * later case changes only the one field that should silence the warning.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A per-record rule run over records built from field metadata, with the 0000 and 0110 records in
 * the session: a document dated outside the period is warned about on its date field.
 */
class RegraPeriodoIncompativelTest {

	@Test
	void avisaDocumentoForaDoPeriodoSomenteQuandoNenhumaDataEstaDentro() {
		SessaoVep sessao = new SessaoVep();
		sessao.putObjetoNaSessao("Registro0000", registro("0000", "DT_INI", "01012024", "DT_FIN", "31012024"));
		sessao.putObjetoNaSessao("Registro0110", registro("0110", "IND_APRO_CRED", "2"));
		RegraPeriodoIncompativel regra = new RegraPeriodoIncompativel();
		regra.setSessao(sessao);

		// DT_DOC 15022024 falls after DT_FIN and DT_E_S is empty, so no date lies inside the
		// period and one ADVERTENCIA is expected.
		List<Inconsistencia> fora = regra.validarRegistro(registro("C100", "IND_OPER", "0", "DT_DOC", "15022024", "DT_E_S", ""));
		assertEquals(1, fora.size());
		assertEquals(EnumTipoInconsistencia.ADVERTENCIA, fora.get(0).getTipo());
		assertEquals(MensagensValidador.MSG_PERIODO_INCOMPATIVEL.name(), fora.get(0).getIdentificador());
		// The field is named by its 1-based position and its id: DT_DOC is the second pair passed
		// to registro, hence 2.
		assertEquals("2 - DT_DOC", fora.get(0).getIdentificadorCampo());

		// Same document date, but DT_E_S 31012024 is inside the period, so nothing is reported.
		assertTrue(regra.validarRegistro(registro("C100", "IND_OPER", "0", "DT_DOC", "15022024", "DT_E_S", "31012024")).isEmpty());
		// With IND_OPER 1, the out-of-period date alone is not reported.
		assertTrue(regra.validarRegistro(registro("C100", "IND_OPER", "1", "DT_DOC", "15022024", "DT_E_S", "")).isEmpty());
	}

	/**
	 * A record of the given type whose fields, numbered from 1, hold the given name/value pairs.
	 */
	private static Registro registro(String id, String... nomesValores) {
		// Metadata positions start at 1 (i / 2 + 1), while getCampo below takes a 0-based index (i
		// / 2), so the k-th pair ends up in the k-th field either way.
		List<MetadadosCampo> campos = new ArrayList<MetadadosCampo>();
		for (int i = 0; i < nomesValores.length; i += 2) {
			MetadadosCampo campo = new MetadadosCampo();
			campo.setId(nomesValores[i]);
			campo.setPosicao(i / 2 + 1);
			campos.add(campo);
		}
		MetadadosRegistro metadados = new MetadadosRegistro();
		metadados.setId(id);
		metadados.setMetadadosCampos(campos);
		Registro registro = new Registro(0, metadados, true);
		for (int i = 0; i < nomesValores.length; i += 2) {
			registro.getCampo(i / 2).setValor(nomesValores[i + 1]);
		}
		return registro;
	}
}
