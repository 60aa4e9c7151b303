/*
 * Specializes RegraValoresValidosImportacao by supplying the MSG_VALORES_VALIDOS message id and a
 * validar that answers true for any registro and field metadata it receives.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.local;

import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.piscofinspva.validador.regras.estrutura.RegraValoresValidosImportacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

public class RegraValoresValidos extends RegraValoresValidosImportacao {

    @Override
    protected String getMensagem() {
        return MensagensValidador.MSG_VALORES_VALIDOS.name();
    }

    @Override
    protected boolean validar(MetadadosRegistro metadadosRegistro, MetadadosCampo metadadosCampo) {
        // Returns true no matter which metadata is passed, so no record or field is singled out
        // here.
        return true;
    }

}
