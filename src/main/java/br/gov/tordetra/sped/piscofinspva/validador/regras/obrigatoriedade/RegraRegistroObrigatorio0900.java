/*
 * Rule for record 0900 that never consults the session, persistence or its arguments. Every call
 * answers FACULTATIVO, so the record is always allowed and never required.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorio0900 extends ValidadorAbstrato implements IObrigatoriedade{    
    
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
        // This is a constant answer; registroLido, the metadata and parametros are all ignored.
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }

}
