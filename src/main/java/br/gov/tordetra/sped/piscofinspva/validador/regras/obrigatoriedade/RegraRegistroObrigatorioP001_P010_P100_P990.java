/*
 * Requires the attached records whenever at least one 0145 record is known, and forbids them
 * otherwise. It checks two sources: the 0145 record held in the validation session, and the count
 * of persisted 0145 records that the DAO returns for the descriptor's 0145 metadata.
 */
package br.gov.tordetra.sped.piscofinspva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioP001_P010_P100_P990 extends ValidadorAbstrato implements IObrigatoriedade {
    @Override
    public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido, MetadadosRegistro metadadosRegistroEsperado,
            Map<String, Object> parametros) throws ExcecaoValidacao {
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        Registro registro0145 = (Registro) sessao.getObjetoNaSessao("Registro0145");
        try {
            // The count is queried before the session record is tested, so a persistence failure
            // surfaces as ExcecaoValidacao even when the session already holds a 0145.
            long qtd0145 = registroDAO.selecionarQuantidade(descritor.getMetadadosRegistro("0145"));
            if (registro0145 != null || qtd0145 > 0) {
                return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
            }
        } catch (ExcecaoAcessoPersistencia e) {
            throw new ExcecaoValidacao(e);
        }
        // Example: no 0145 in the session and a count of 0 gives NAO_DEVE_EXISTIR, not
        // FACULTATIVO, so the record is then rejected rather than merely optional.
        return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
    }
}
