/*
 * Decides whether the guarded record is mandatory by loading one persisted record of its parent
 * type and checking two of that parent's total fields in turn. The parent type comes from the
 * expected record's metadata through getMetadadosRegistroPai, not from a fixed id, and an empty
 * list is passed as the second lookup argument. Persistence errors are rethrown as
 * ExcecaoValidacao. Two package-private setters let code in the same package supply the
 * persistence and descriptor objects held in the inherited fields.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Collections;
import java.util.Map;

/**
 * P210 becomes mandatory when its parent record carries a non-empty adjustment total. In every
 * other case, including a missing parent, it stays optional.
 */
public class RegraRegistroObrigatorioP210 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
            Map<String, Object> parametros) throws ExcecaoValidacao {
        try {
            Registro regP200 = persistencia.getRegistroDAO().selecionarRegistro(metadadosRegistroEsperado.getMetadadosRegistroPai(), Collections.emptyList());
            if (regP200 != null) {
                String strValor = regP200.getCampo("VL_TOT_AJ_REDUC").getValor();
                // VL_TOT_AJ_REDUC is checked first, and VL_TOT_AJ_ACRES only if the first is
                // empty. Example: REDUC empty and ACRES "10,00" gives OBRIGATORIO, while both
                // empty gives FACULTATIVO.
                if (!Campo.verificaVazio(strValor)) {
                    return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
                }
                strValor = regP200.getCampo("VL_TOT_AJ_ACRES").getValor();
                if (!Campo.verificaVazio(strValor)) {
                    return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
                }
            }
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
    }

    void setPersistencia(IPersistencia persistencia) {
        this.persistencia = persistencia;
    }

    void setDescritor(DescritorEscrituracao descritor) {
        this.descritor = descritor;
    }
}
