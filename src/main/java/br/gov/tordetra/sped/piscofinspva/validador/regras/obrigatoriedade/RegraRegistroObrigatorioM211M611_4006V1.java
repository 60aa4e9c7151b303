/*
 * Decides whether the attached record is mandatory by combining two fields of the session's
 * "Registro0000" header. It is OBRIGATORIO when IND_NAT_PJ is "01" or "04" and IND_ATIV is
 * anything other than "3". Otherwise, or when no header is in the session, it is FACULTATIVO.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioM211M611_4006V1 extends ValidadorAbstrato implements IObrigatoriedade {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
            Map<String, Object> parametros) {
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        if (registro0000 == null) {
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
        } else {
            // Example: IND_NAT_PJ "04" with IND_ATIV "3" gives FACULTATIVO, while "04" with
            // IND_ATIV "2", or with a null IND_ATIV, gives OBRIGATORIO.
            if (("01".equals(registro0000.getCampo("IND_NAT_PJ").getValor())
                            || "04".equals(registro0000.getCampo("IND_NAT_PJ").getValor()))
                    && !"3".equals(registro0000.getCampo("IND_ATIV").getValor())) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }
        }
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }
}
