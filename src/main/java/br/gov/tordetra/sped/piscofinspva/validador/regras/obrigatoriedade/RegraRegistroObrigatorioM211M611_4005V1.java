/*
 * Decides whether the attached record is mandatory from the header stored in the session under
 * "Registro0000". Here an IND_NAT_PJ of either "01" or "04" makes it OBRIGATORIO. A missing header
 * or any other value gives FACULTATIVO.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioM211M611_4005V1 extends ValidadorAbstrato  implements IObrigatoriedade {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
            Map<String, Object> parametros) {
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        if (registro0000 == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        } else {
            // The constant is on the left of equals, so a null field value gives false rather than
            // an exception, and an unset IND_NAT_PJ also ends as FACULTATIVO.
            if ("01".equals(registro0000.getCampo("IND_NAT_PJ").getValor())
                    || "04".equals(registro0000.getCampo("IND_NAT_PJ").getValor())) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }
        }
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }
}
