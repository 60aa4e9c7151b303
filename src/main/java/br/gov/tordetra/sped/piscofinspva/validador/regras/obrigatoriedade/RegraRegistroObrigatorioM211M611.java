/*
 * Decides whether the record this rule is attached to is mandatory, using the header record that
 * the validation session keeps under the key "Registro0000". It returns OBRIGATORIO only when that
 * header's IND_NAT_PJ field equals "01" exactly. With no header in the session, or any other value
 * such as "1" or "04", the record is FACULTATIVO.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioM211M611 extends ValidadorAbstrato  implements IObrigatoriedade {
    
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
            Map<String, Object> parametros) {
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        if (registro0000 == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        } else {
            if (registro0000.getCampo("IND_NAT_PJ").getValor()
                    .equals("01")) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }
        }
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }
}
