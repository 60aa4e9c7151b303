/*
 * Reuses the import-time mandatory-field rule for local validation: it reports with
 * MSG_CAMPO_OBRIGATORIO and answers true for every record and field metadata pair, so no field is
 * exempted by this check.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura.RegraCampoObrigatorioImportacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraCampoObrigatorio extends RegraCampoObrigatorioImportacao {

	@Override
	protected String getMensagem() {
		return MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
	}

	@Override
	protected boolean isObrigatorioImportacao(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
		return true;
	}
}
