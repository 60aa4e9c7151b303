/*
 * Runs the same per-row required-record check as its parent, but against the 1003V2 variant of the
 * C120 query.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;

public class RegraRegistroObrigatorioC1201003V2 extends RegraRegistroObrigatorioC120 {

    @Override
    public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
        // Must happen before the super call because the parent reads consulta when it runs the
        // query; this overwrites the inherited field.
        consulta = EnumQueries.REGRA_REGISTRO_OBRIGATORIO_C120_1003V2.toString();
        return super.validarRegistro(metadadosRegistro);
    }

}
