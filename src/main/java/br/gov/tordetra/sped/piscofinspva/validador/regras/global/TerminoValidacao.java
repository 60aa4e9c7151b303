/*
 * Marks the end of validation: when validarRegistro runs, it stores true under the
 * TERMINO_VALIDACAO key of the shared Registry and reports nothing.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class TerminoValidacao extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
        Registry.getInstance().set("TERMINO_VALIDACAO", true);
        // Always an empty list, so this validator never produces an inconsistency.
        return new ArrayList<>();
    }

    /**
     * No extra message fields; returns null.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
